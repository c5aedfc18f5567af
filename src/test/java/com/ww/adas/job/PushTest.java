/*
 * Checks how alarm pushes become notifications, pop-ups, alarm tones and AlarmInfoActivity
 * screens. Messages enter through PushAgent.deliver, through a MipushActivity intent extra, or
 * through FCMMessagingService.onMessageReceived. Each carries a custom field naming a
 * deviceAlarmId taken from alarmsOf(vehiclesOf(1001)). posted() asserts exactly one notification
 * on the expected channel. assertOpensAlarm builds the alarm screen from the started intent and
 * compares the address the screen loaded. The final token tests check, through the server's
 * answer, that the push token is usable after login and refused after logout.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ixbevel.pushlibrary.PushClickActivity;
import com.ixbevel.pushlibrary.PushHelper;
import com.umeng.message.PushAgent;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.AlarmInfoActivity;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.LongAlarmToneSettingActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.MipushActivity;
import com.ww.adas.fcm.FCMMessagingService;
import com.ww.adas.fcm.NotificationClickReceiver;
import com.ww.adas.utils.AuthManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Alarm pushes from the Umeng and Firebase stand-ins: the posted notification and the screen its tap opens. */
public class PushTest extends JobTestBase {

    /**
     * The first alarm record is used as the default alarm in these tests.
     */
    private JsonObject alarm() {
        return alarmsOf(vehiclesOf(1001)).get(0);
    }

    /**
     * The deviceAlarmId object's quotes are escaped so it can sit inside the outer message's
     * "custom" string. An id of 7 gives the text {\"deviceAlarmId\":7}, with the id unquoted.
     */
    private String custom(JsonObject alarm) {
        return "{\\\"deviceAlarmId\\\":" + alarm.get("id").getAsString() + "}";
    }

    private Notification posted() {
        // The notification manager's shadow lists every notification posted so far.
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is required, so this helper is only used where a single message
        // has arrived.
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals(context.getString(R.string.default_fcm_notification_channel_id), n.getChannelId());
        return n;
    }

    /** The started intent is AlarmInfoActivity's; the screen shows the alarm's address from the server. */
    private Activity assertOpensAlarm(Intent open, JsonObject alarm) {
        assertEquals(AlarmInfoActivity.class.getName(), open.getComponent().getClassName());
        // deliver() runs before the address is read, so the screen's request for the alarm has
        // been answered.
        Activity screen = Robolectric.buildActivity(AlarmInfoActivity.class, open).setup().get();
        deliver();
        assertEquals(alarm.get("address").getAsString(), ((TextView) screen.findViewById(R.id.loaction)).getText().toString());
        return screen;
    }

    @Test
    public void umengPushWhileRunningPostsNotificationWhoseTapOpensTheAlarm() throws Exception {
        login("demo", "demo123");
        // PushHelper is initialised before the first PushAgent.deliver.
        PushHelper.getInstance().init(context);
        JsonObject alarm = alarm();
        PushAgent.deliver("{\"msg_id\":\"m1\",\"body\":{\"title\":\"ADAS\",\"text\":\"Lane:Truck\",\"custom\":\"" + custom(alarm) + "\"}}");
        deliver();
        Notification n = posted();
        assertEquals("ADAS", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Lane:Truck", n.extras.getString(Notification.EXTRA_TEXT));

        // The notification's content intent is replayed into PushClickActivity with only create().
        // That activity starts the alarm screen through the application, which is why the
        // application's started intents are read.
        Robolectric.buildActivity(PushClickActivity.class, shadowOf(n.contentIntent).getSavedIntent()).create();
        Activity screen = assertOpensAlarm(shadowOf((Application) context).getNextStartedActivity(), alarm);
        // The notice's alarm shows as unhandled until the user handles it there.
        TextView result = screen.findViewById(R.id.tv_result_desc);
        assertEquals("处理结果：未处理", result.getText().toString());
        ArrayList<View> deal = new ArrayList<>();
        // The handle button is found by its alarm_deal text.
        screen.getWindow().getDecorView().findViewsWithText(deal, screen.getString(R.string.alarm_deal), View.FIND_VIEWS_WITH_TEXT);
        deal.get(0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.welrodor_input)).setText("司机已确认");
        // The dialog's left button submits the typed description.
        input.findViewById(R.id.welrodor_left_btn).performClick();
        deliver();
        // The same result TextView now shows the description in place of the unhandled status.
        assertEquals("处理描述：司机已确认", result.getText().toString());
    }

    @Test
    public void pushWhileRunningShowsThePopupAndLoopsTheLongAlarmToneUntilClosed() throws Exception {
        login("demo", "demo123");
        PushHelper.getInstance().init(context);
        // The last player in this list is treated as the one most recently created.
        List<MediaPlayer> players = mediaPlayers();
        // The user turns the long alarm tone on for the pushed alarm's type; that screen stays in front.
        JsonObject alarm = alarm(), type = alarmType(alarm.get("alarmTypeId").getAsInt());
        LongAlarmToneSettingActivity tone = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        deliver();
        RecyclerView rv = tone.findViewById(R.id.common_rv);
        // The list is laid out 4000 pixels tall so the row for the type's index exists, which
        // assumes adapter positions follow the order of all("alarmTypes").
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // Only an ACTION_UP event is sent to this switch.
        rv.findViewHolderForAdapterPosition(all("alarmTypes").indexOf(type)).itemView.findViewById(R.id.switchBtn)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        deliver();

        PushAgent.deliver("{\"msg_id\":\"m3\",\"body\":{\"title\":\"ADAS\",\"text\":\"x\",\"custom\":\"" + custom(alarm) + "\"}}");
        deliver();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(type.get("name").getAsString(), ((TextView) popup.findViewById(R.id.tv_alarm_name)).getText().toString());
        assertEquals(alarm.get("imei").getAsString(), ((TextView) popup.findViewById(R.id.tv_device_imei)).getText().toString());
        assertEquals(alarm.get("address").getAsString(), ((TextView) popup.findViewById(R.id.tv_device_addr)).getText().toString());
        MediaPlayer sound = players.get(players.size() - 1);
        // The long tone plays ringtone_1 from the raw resources.
        assertEquals(raw(R.raw.ringtone_1), shadowOf(sound).getDataSource());
        assertTrue(sound.isPlaying() && sound.isLooping());
        // btn_known must both close the pop-up and stop the looping tone.
        popup.findViewById(R.id.btn_known).performClick();
        deliver();
        assertFalse(popup.isShowing() || sound.isPlaying());
        // A type without the long tone rings once.
        JsonObject other = alarmsOf(vehiclesOf(1001)).get(1);
        // The second alarm must have a different type, or the single-ring check below would repeat
        // the looping case.
        assertFalse(other.get("alarmTypeId").equals(alarm.get("alarmTypeId")));
        PushAgent.deliver("{\"msg_id\":\"m4\",\"body\":{\"title\":\"ADAS\",\"text\":\"x\",\"custom\":\"" + custom(other) + "\"}}");
        deliver();
        MediaPlayer once = players.get(players.size() - 1);
        // A new player must be playing without looping.
        assertTrue(once != sound && once.isPlaying() && !once.isLooping());
    }

    @Test
    public void vendorChannelBodyOpensTheAlarmAndBadBodyOpensMain() throws Exception {
        login("demo", "demo123");
        JsonObject alarm = alarm();
        // The "body" extra carries the same message text as a PushAgent message.
        Intent tap = new Intent(context, MipushActivity.class).putExtra("body",
                "{\"msg_id\":\"m2\",\"body\":{\"title\":\"ADAS\",\"text\":\"Lane:Truck\",\"custom\":\"" + custom(alarm) + "\"}}");
        MipushActivity landing = Robolectric.buildActivity(MipushActivity.class, tap).setup().get();
        // The main looper is advanced by 500 ms so the landing screen's delayed forward runs
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(landing.isFinishing());
        assertOpensAlarm(shadowOf(landing).getNextStartedActivity(), alarm);

        // A body that is not JSON sends the landing screen to MainActivity instead of an alarm.
        MipushActivity bad = Robolectric.buildActivity(MipushActivity.class,
                new Intent(context, MipushActivity.class).putExtra("body", "not json")).setup().get();
        deliver();
        assertEquals(MainActivity.class.getName(), shadowOf(bad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fcmMessagesPostNotificationsWhoseTapsOpenTheirAlarms() throws Exception {
        login("demo", "demo123");
        JsonObject alarm = alarm();
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        fcm(service, alarm);
        Notification n = posted();
        assertEquals("Lane:Truck", n.extras.getString(Notification.EXTRA_TEXT));

        // The content intent is a broadcast with FCM_RECEIVER_ACTION, and the receiver is invoked
        // directly with it.
        Intent broadcast = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.FCM_RECEIVER_ACTION, broadcast.getAction());
        new NotificationClickReceiver().onReceive(context, broadcast);
        assertOpensAlarm(shadowOf((Application) context).getNextStartedActivity(), alarm);
        // The third notification's tap opens its own alarm, not an earlier one's.
        fcm(service, alarmsOf(vehiclesOf(1001)).get(6));
        JsonObject third = alarmsOf(vehiclesOf(1001)).get(1);
        fcm(service, third);
        // Notification 2 is the third one, and its tap must open the third alarm, not an earlier
        // one.
        n = shadowOf((NotificationManager) context.getSystemService(NotificationManager.class)).getNotification(2);
        new NotificationClickReceiver().onReceive(context, shadowOf(n.contentIntent).getSavedIntent());
        assertOpensAlarm(shadowOf((Application) context).getNextStartedActivity(), third);
    }

    private void fcm(FCMMessagingService service, JsonObject alarm) throws Exception {
        // The message has a data block holding custom and a notification block holding the title
        // and body.
        service.onMessageReceived(new RemoteMessage("{\"message_id\":\"f1\",\"data\":{\"custom\":\"" + custom(alarm)
                + "\"},\"notification\":{\"title\":\"ADAS\",\"body\":\"Lane:Truck\"}}"));
    }

    @Test
    public void pushTokenIsCachedAndSentAtLoginAndLogout() throws Exception {
        // Initialising PushHelper must leave a non-empty token cached under deviceToken.
        PushHelper.getInstance().init(context);
        String token = Acache.get().getString("deviceToken");
        assertFalse(token.isEmpty());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The real login path runs with a callback that does nothing, so only its side effects on
        // the server are checked.
        AuthManager.login(login, "demo", "demo123", bean -> { });
        deliver();
        assertEquals(200, alarmPageByToken(token));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deliver();
        // quit_btn is looked up from the whole MainActivity hierarchy, which includes the Mine
        // tab's page.
        main.findViewById(R.id.quit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.welrodor_right_btn).performClick();
        deliver();
        // After logout the same token must be refused with 401.
        assertEquals(401, alarmPageByToken(token));
    }

    /** The alarm page asked for by push token alone, without a session: 200 while the server knows the token. */
    private int alarmPageByToken(String token) throws Exception {
        // The request is made directly, outside the app, and the token is appended to the query
        // without encoding.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/rest/app/adas/alarm/detail/list/v2?currentPage=1&pageSize=20&deviceToken=" + token).openConnection();
        return c.getResponseCode();
    }

    @Test
    public void dataOnlyFcmMessageAfterTheServiceRestartedOpensItsOwnAlarm() throws Exception {
        login("demo", "demo123");
        fcm(Robolectric.setupService(FCMMessagingService.class), alarm());
        // The service is recreated, so this message takes notification id 0 again; it has no notification block.
        JsonObject next = alarmsOf(vehiclesOf(1001)).get(1);
        // A new service instance is set up, so its notification numbering starts over.
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(
                new RemoteMessage("{\"message_id\":\"f2\",\"data\":{\"custom\":\"" + custom(next) + "\"}}"));
        Notification n = posted();
        // Without a notification block, the posted text falls back to the alarm_msg string.
        assertEquals(context.getString(R.string.alarm_msg), n.extras.getString(Notification.EXTRA_TEXT));
        new NotificationClickReceiver().onReceive(context, shadowOf(n.contentIntent).getSavedIntent());
        // Although the id is reused, the tap must open the second message's alarm.
        assertOpensAlarm(shadowOf((Application) context).getNextStartedActivity(), next);
    }
}
