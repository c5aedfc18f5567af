package com.ixbevel.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushHelperTest {
    private final List<String> events = new ArrayList<>();
    private final List<UMessage> shown = new ArrayList<>(), launched = new ArrayList<>();

    private final PushInterface recorder = new PushInterface() {
        @Override
        public void pushRegisterSuccess(String deviceToken) {
            events.add("token:" + deviceToken);
        }

        @Override
        public void pushRegisterFailure(String deviceToken, String error) {
            events.add("failure");
        }

        @Override
        public Notification getNotification(Context context, UMessage msg) {
            shown.add(msg);
            return new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(msg.title).setContentText(msg.text).build();
        }

        @Override
        public void launchApp(Context context, UMessage msg) {
            launched.add(msg);
        }

        @Override
        public void registerDeviceChannel(Context context) {
            events.add("channel");
        }
    };

    @Test
    public void registersShowsAndLaunches() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PushHelper.isMainProcess(app));

        PushHelper helper = PushHelper.getInstance();
        helper.setPushInterface(recorder);
        helper.initKey("", "", app.getPackageName());
        helper.preInit(app);
        helper.init(app);
        assertEquals("failure", events.get(0));

        events.clear();
        helper.initKey("key", "secret", app.getPackageName());
        helper.init(app);
        assertTrue(events.get(0).length() > "token:".length());
        assertEquals("channel", events.get(1));

        PushAgent.deliver("{\"msg_id\":\"m1\",\"body\":{\"title\":\"Alarm\",\"text\":\"Speeding\","
                + "\"custom\":\"{\\\"deviceAlarmId\\\":42}\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"deviceAlarmId\":42}", shown.get(0).custom);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertFalse(launched.size() > 0);

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertNotNull(tap);
        Robolectric.buildActivity(PushClickActivity.class, tap).create();
        assertEquals("Speeding", launched.get(0).text);
        assertEquals("{\"deviceAlarmId\":42}", launched.get(0).custom);
    }
}
