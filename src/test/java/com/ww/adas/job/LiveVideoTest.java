package com.ww.adas.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.fragment.VideoPlayFragment;
import com.ww.adas.model.NewCarListModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import device.CameraDevice;

/** Issue 15: the live video screen against the fleet and camera-device stand-ins. */
public class LiveVideoTest extends JobTestBase {
    static {
        // Netty hands out heap buffers on a phone (no Unsafe there); the host JVM would prefer direct ones.
        System.setProperty("io.netty.noPreferDirect", "true");
    }

    private CameraDevice device;
    private final List<byte[]> decoded = new CopyOnWriteArrayList<>();
    private final List<byte[]> played = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener track = (t, audio, format) -> played.add(audio);
    private JsonObject vehicle;
    private CarVideoActivity activity;

    @Before
    public void openScreen() throws Exception {
        device = CameraDevice.begin();
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            byte[] b = new byte[in.remaining()];
            in.get(b);
            decoded.add(b);
        }));
        ShadowAudioTrack.addAudioDataListener(track);
        login("demo", "demo123");
        vehicle = all("vehicles").get(0);
        // What the detail screen's video button posts before it opens the screen.
        Map<String, Object> event = new HashMap<>();
        event.put("imei", vehicle.get("imei").getAsString());
        event.put("children", new Gson().fromJson(vehicle.get("channels"),
                new TypeToken<List<NewCarListModel.ChildrenBeanX>>() { }.getType()));
        EventBus.getDefault().postSticky(new IEvent(211, event));
        activity = Robolectric.buildActivity(CarVideoActivity.class).setup().visible().get();
        deliver();
    }

    @After
    public void closeDevice() throws Exception {
        activity.finish();
        device.end();
        ShadowAudioTrack.removeAudioDataListener(track);
        ShadowMediaCodec.clearCodecs();
        EventBus.getDefault().removeAllStickyEvents();
    }

    private List<VideoPlayFragment> tiles() {
        List<VideoPlayFragment> tiles = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPlayFragment && f.getView() != null) tiles.add((VideoPlayFragment) f);
        }
        return tiles;
    }

    /** Plays tile i: the phone creates its surface, the user taps play. */
    private VideoPlayFragment play(int i) {
        VideoPlayFragment tile = tiles().get(i);
        SurfaceView surface = tile.getView().findViewById(R.id.surface_view);
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        tile.getView().findViewById(R.id.iv_play).performClick();
        deliver();
        return tile;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(20);
        deliver();
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsChannelsAndDevicePanel() {
        assertEquals(vehicle.getAsJsonArray("channels").size(), tiles().size());
        assertEquals(vehicle.get("imei").getAsString(), text(R.id.device_code_tv));
        assertEquals(vehicle.get("address").getAsString(), text(R.id.device_location_tv));
        assertEquals(vehicle.get("typeName").getAsString(), text(R.id.device_mode_tv));
    }

    @Test
    public void playedChannelGetsTheDevicesFramesAndOthersStop() throws Exception {
        VideoPlayFragment first = play(0);
        await(() -> first.isVideoPlay() && decoded.size() >= 30);
        for (int i = 0; i < decoded.size(); i++) assertArrayEquals(device.framesSent.get(i), decoded.get(i));
        play(1);
        assertFalse(first.isVideoPlay());
        assertTrue(tiles().get(1).isVideoPlay());
    }

    @Test
    public void copiesImei() {
        activity.findViewById(R.id.device_name_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(vehicle.get("imei").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
