/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification, and a tap on it
 * is delivered as a broadcast to NotificationClickReceiver. The optional "custom" data field holds
 * JSON. Its device alarm id travels in the broadcast intent, and the whole string is also passed
 * to CustomPushDataUtil.handle. CustomPushDataUtil.notify builds the notification, and this class
 * attaches the tap intent and posts it under a rotating id kept in an instance field.
 */
package com.ww.adas.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.bean.PushInfoBean;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.CustomPushDataUtil;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = FCMMessagingService.class.getName();

    /**
     * Holds the notification id and request code for the next message: 0 for the first message
     * after the service is created, then 1 to 10 in turn. Trace: after id 10 is posted the counter
     * becomes 11 and resets to 1, so the twelfth message reuses id 1 and replaces the second
     * message's notification.
     */
    private int currrentId = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        LogUtils.e("fcm 接收消息：" + remoteMessage.getMessageId());

        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        // Null when the data has no "custom" key; both emptiness checks below then skip parsing
        // and handling.
        String customStr = remoteMessage.getData().get("custom");
        Intent intent = new Intent(this, NotificationClickReceiver.class);
        // This action must match the check in NotificationClickReceiver.onReceive, or the tap is
        // ignored.
        intent.setAction(NotificationClickReceiver.FCM_RECEIVER_ACTION);

        if (!TextUtils.isEmpty(customStr)) {
            PushInfoBean pushInfoBean = CommonUtils.getObjFromJsonStr(customStr, PushInfoBean.class);

            // Without a custom field no id is put, so the receiver reads its fallback of -1 and
            // does nothing on tap.
            long alarmId = pushInfoBean.getDeviceAlarmId();
            intent.putExtra(NotificationClickReceiver.DEVICE_ALARM_ID, alarmId);
        }
        // Each message's own request code (its notification id) keeps its PendingIntent apart from
        // the other shown notifications'; FLAG_UPDATE_CURRENT gives a reused code (ids cycle, and
        // start again at 0 when the service is recreated) this message's alarm id. FLAG_ONE_SHOT:
        // a tap fires it once. FLAG_IMMUTABLE: Android 12+ asks for a mutability flag.
        PendingIntent broadcast = PendingIntent.getBroadcast(getApplicationContext(),
                currrentId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        //处理自定义字段
        if (!TextUtils.isEmpty(customStr)) {
            // Runs before the notification is shown, once for each message that carries a custom
            // field.
            CustomPushDataUtil.handle(getApplicationContext(), customStr);
        }
        //发送通知
        Notification.Builder builder;
        // A data-only message, with no notification block or no body, shows the app's name and
        // "alarms".
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            builder = CustomPushDataUtil.notify(notificationManager, getApplicationContext(),
                    remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        } else {
            builder = CustomPushDataUtil.notify(notificationManager, getApplicationContext(),
                    getString(R.string.fk_app_name), getString(R.string.alarm_msg));
        }
        // Set after notify returns, so the tap goes to the receiver whatever content intent the
        // builder held before.
        builder.setContentIntent(broadcast);

        LogUtils.e("currrentId = " + currrentId);
        // Posting with an id that is already on screen replaces that notification rather than
        // adding a new one.
        notificationManager.notify(currrentId, builder.build());

        // Incremented after posting so that this message keeps the id its PendingIntent was
        // created with.
        currrentId++;
        if (currrentId > 10) {
            currrentId = 1;
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
    }

    private void showNotify(Context context, String title, String msg) {

        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = context.getString(R.string.default_fcm_notification_channel_id);

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "channel_name",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setSound(null, null);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }

            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentIntent(contentIntent)
                    .setContentText(msg)
                    .setAutoCancel(true);


            notification = builder.build();

        } else {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_logo)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(msg)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
            ;

            notification = builder.build();
        }

        mNotificationManager.notify(10086, notification);
    }

}
