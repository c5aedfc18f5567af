package com.ww.adas.job;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.model.NewCarListModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import device.CameraDevice;

/** The video screens' tests: the camera-device stand-in, the host's decoder keeping what it is fed, the demo's first vehicle. */
public abstract class VideoTestBase extends JobTestBase {
    static {
        // Netty hands out heap buffers on a phone (no Unsafe there); the host JVM would prefer direct ones.
        System.setProperty("io.netty.noPreferDirect", "true");
    }

    CameraDevice device;
    /**
     * Written from the decoder callback while await's conditions read it, possibly on another
     * thread; a copy-on-write list lets those reads iterate without locking.
     */
    final List<byte[]> decoded = new CopyOnWriteArrayList<>();
    JsonObject vehicle;

    /** Starts the device, logs in as demo and opens the live video screen as the detail's video button does. */
    ActivityController<CarVideoActivity> openVideoScreen() throws Exception {
        device = CameraDevice.begin();
        // Each input buffer the screen queues is copied whole into decoded, so tests check the
        // bytes the screen fed, not pictures. 8192 is the input and output buffer size.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            byte[] b = new byte[in.remaining()];
            in.get(b);
            decoded.add(b);
        }));
        login("demo", "demo123");
        vehicle = all("vehicles").get(0);
        // What the detail screen's video button posts before it opens the screen.
        Map<String, Object> event = new HashMap<>();
        event.put("imei", vehicle.get("imei").getAsString());
        event.put("children", new Gson().fromJson(vehicle.get("channels"),
                new TypeToken<List<NewCarListModel.ChildrenBeanX>>() { }.getType()));
        // Sticky, so the screen still receives it when it registers after the post; closeDevice
        // removes it so it cannot reach the next test.
        EventBus.getDefault().postSticky(new IEvent(211, event));
        ActivityController<CarVideoActivity> controller = Robolectric.buildActivity(CarVideoActivity.class).setup().visible();
        deliver();
        return controller;
    }

    @After
    public void closeDevice() throws Exception {
        device.end();
        ShadowMediaCodec.clearCodecs();
        EventBus.getDefault().removeAllStickyEvents();
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times 20 ms, about 8 seconds, delivering between checks; the final
        // assert fails the test if done never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            deliver();
        }
        deliver();
        assertTrue(done.getAsBoolean());
    }
}
