/*
 * Singleton around the Umeng push SDK. initKey must run before preInit and init, because both pass
 * the stored key, channel and secret to UMConfigure. setPushInterface should come before init so
 * that the registration result, the device channel step and arriving messages reach the app. Each
 * notification message goes to showNotification, which asks the callback for a Notification,
 * attaches a tap intent to PushClickActivity carrying the raw message JSON, and posts it. The
 * callback field is volatile and is read once into a local at each use.
 */
package com.ixbevel.pushlibrary;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Umeng push for the app: initKey, setPushInterface, preInit (allowed before privacy consent),
 * then init, which registers the device and shows each arriving message as a notification.
 */
public class PushHelper {
    private static final PushHelper INSTANCE = new PushHelper();

    private String appKey, messageSecret, channel;
    private volatile PushInterface pushInterface;
    /**
     * Source of notification ids and PendingIntent request codes; it starts at 0, so the first
     * message gets 1.
     */
    private final AtomicInteger notificationId = new AtomicInteger();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public void initKey(String appKey, String messageSecret, String channel) {
        this.appKey = appKey;
        this.messageSecret = messageSecret;
        this.channel = channel;
    }

    public void setPushInterface(PushInterface pushInterface) {
        this.pushInterface = pushInterface;
    }

    PushInterface getPushInterface() {
        return pushInterface;
    }

    /** Hands the key to the SDK without starting push. */
    public void preInit(Context context) {
        UMConfigure.preInit(context, appKey, channel);
    }

    /** Starts push: message display, device registration, then the app's vendor channels. */
    public void init(Context context) {
        // With the application context, the handler and callbacks below capture no activity.
        final Context app = context.getApplicationContext();
        UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
        PushAgent pushAgent = PushAgent.getInstance(app);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                showNotification(context, msg);
            }
        });
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Read once, so a setPushInterface(null) between the check and the call cannot
                // cause a NullPointerException.
                PushInterface callback = pushInterface;
                if (callback != null) callback.pushRegisterSuccess(deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                PushInterface callback = pushInterface;
                if (callback != null) callback.pushRegisterFailure(errCode, errDesc);
            }
        });
        PushInterface callback = pushInterface;
        // Runs right after registration is requested, without waiting for its result.
        if (callback != null) callback.registerDeviceChannel(app);
    }

    /** Posts the app's notification for msg; tapping it opens PushClickActivity, which calls launchApp. */
    private void showNotification(Context context, UMessage msg) {
        PushInterface callback = pushInterface;
        if (callback == null) return;
        Notification notification = callback.getNotification(context, msg);
        if (notification == null) return;
        // A fresh id keeps each message's notification separate and gives each PendingIntent its
        // own request code, so FLAG_UPDATE_CURRENT does not overwrite an earlier message's extra.
        int id = notificationId.incrementAndGet();
        // NEW_TASK is needed because the context here may not be an activity.
        Intent tap = new Intent(context, PushClickActivity.class)
                .putExtra(PushClickActivity.EXTRA_MESSAGE, msg.getRaw().toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = PendingIntent.getActivity(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Removes the notification from the shade when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, notification);
    }

    /** Whether this runs in the app's main process, whose name is the package name. */
    public static boolean isMainProcess(Context context) {
        String processName = null;
        // From Android P the name is read directly. Before that it is found by matching this pid
        // among the running processes, and it stays null when none matches, so the method returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) processName = info.processName;
                }
            }
        }
        return context.getPackageName().equals(processName);
    }
}
