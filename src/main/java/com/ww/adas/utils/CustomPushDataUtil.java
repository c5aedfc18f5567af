/*
 * Reacts to an alarm push whose custom payload is JSON with a deviceAlarmId. handle vibrates; when
 * an activity is in front and an id is present, it fetches the alarm detail, rings for that alarm
 * type and shows a dialog, and otherwise it only plays the default sound. notify builds the
 * notification on a silent channel, and launchApp opens the alarm detail screen on a tap, passing
 * the id through a sticky EventBus event. The sound switch, vibration switch, chosen ringtone and
 * per-type long-alarm flags all come from Acache.
 */
package com.ww.adas.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Build;
import android.os.Vibrator;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.ActManager2;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.activity.AlarmInfoActivity;
import com.ww.adas.bean.AlarmDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.Cache;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.widget.AlarmInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警推送：到达时按报警设置提示，生成通知，点击通知打开报警详情
 */
public class CustomPushDataUtil {

    /**
     * Indexed by the SWITCH_RING setting; ring uses the first entry for index 0 or anything out of
     * range, such as 4 or -1.
     */
    private static final int[] RINGTONES = {R.raw.ringtone_1, R.raw.ringtone_2, R.raw.ringtone_3, R.raw.ringtone_4};

    /**
     * 推送到达：振动开关（报警推送设置，未设置时为开）打开时振动；应用在前台时按服务器的报警详情弹出报警框，
     * 声音开关打开时播放所选提示音，该报警类型设了长时报警提示音则循环播放到关闭报警框
     */
    public static void handle(Context context, String custom) {
        // Only a stored 0 turns vibration off.
        if (Acache.get().getInt(Cache.VIBRATE) != 0) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
        Activity activity = ActManager2.current();
        // Stays 0 when custom is not JSON (the exception is logged) or has no deviceAlarmId,
        // because optLong returns 0 then.
        long deviceAlarmId = 0;
        try {
            deviceAlarmId = new JSONObject(custom).optLong("deviceAlarmId");
        } catch (Exception e) {
            LogUtils.e("handle ==>" + e.getMessage());
        }
        // With no foreground activity or no id there is nothing to show, so only the sound for
        // type 0 plays.
        if (activity == null || deviceAlarmId == 0) {
            ring(context, 0);
            return;
        }
        // Results come back on the main thread, where the dialog is built; if the request fails,
        // the error handler plays the sound for type 0 instead.
        RetrofitUtil.getNetSrvice().getDeviceAlarmInfo(String.valueOf(deviceAlarmId))
                .compose(RxHelper.<AlarmDetailBean>observableIO2Main(activity))
                .subscribe(info -> {
                    // Non-null only for a long-alarm type; on dismiss the dialog hands it to
                    // stopLongSound, null or not.
                    Ringtone ringtone = ring(activity, info.getAlarmTypeBean().getAlarmTypeId());
                    new AlarmInfoDialog(activity).show(info.getAlarmTypeBean().getName(), info.getDeviceBean().getName(),
                            TimeUtils.getSimpleTime(info.getAlarmTime()), info.getImei(), info.getAddress())
                            .setOnDismissListener(dialog -> AudioHelper.stopLongSound(ringtone));
                }, e -> ring(context, 0));
    }

    /**
     * 声音开关打开时播放所选提示音；长时报警的类型循环播放并返回其 Ringtone
     */
    private static Ringtone ring(Context context, int alarmTypeId) {
        // Sound off: nothing plays and there is no Ringtone to stop later.
        if (Acache.get().getInt(Cache.RING) == 0) {
            return null;
        }
        int index = Acache.get().getInt(Cache.SWITCH_RING);
        int resId = RINGTONES[index > 0 && index < RINGTONES.length ? index : 0];
        // The key depends on the type, e.g. "LongAlarm5" for type 5; type 0 from the fallbacks
        // reads "LongAlarm0".
        if (Acache.get().getBoolean("LongAlarm" + alarmTypeId)) {
            return AudioHelper.playLongSound(context, resId);
        }
        AudioHelper.playAudio(context, resId);
        return null;
    }

    /**
     * 通知；O 以上先建通知渠道，渠道不带声音（提示音由 handle 播放）
     */
    public static Notification.Builder notify(NotificationManager nm, Context context, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call, with its id and name taken from resources.
            String channelId = context.getString(R.string.default_fcm_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.alarm_msg), NotificationManager.IMPORTANCE_HIGH);
            // The channel has no sound, so ring in handle is the only sound.
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification when it is tapped.
        return builder.setSmallIcon(R.mipmap.ic_logo)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setTicker(title)
                .setContentText(text)
                .setAutoCancel(true);
    }

    /**
     * 点击通知：粘性事件 28 带报警id，再打开报警详情
     */
    public static void launchApp(Context context, String custom, String text) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The id is read from custom again and passed as text; it is "0" when the key is
            // missing.
            map.put("deviceAlarmId", String.valueOf(new JSONObject(custom).optLong("deviceAlarmId")));
            map.put("formNotification", true);
            map.put("noticeText", text);
            // A sticky post stays in EventBus after it is sent, so a subscriber that registers
            // later, such as the screen started below, can still read it.
            EventBus.getDefault().postSticky(new IEvent(EventTable.PUSH_2_INFO, map));
            Intent intent = new Intent(context, AlarmInfoActivity.class);
            // Android needs NEW_TASK to start an activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException e) {
            LogUtils.e("launchApp ==>" + e.getMessage());
        }
    }
}
