package com.ixbevel.pushlibrary;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * What the app does with push: the registration result, the notification for a message, the tap
 * on it, and its own vendor channels.
 */
public interface PushInterface {
    void pushRegisterSuccess(String deviceToken);

    void pushRegisterFailure(String errCode, String errDesc);

    /** The notification to show for msg, or null to show none. */
    Notification getNotification(Context context, UMessage msg);

    /**
     * Called from PushClickActivity when a shown notification is tapped.
     */
    void launchApp(Context context, UMessage msg);

    /**
     * Called at the end of PushHelper.init, after registration has started.
     */
    void registerDeviceChannel(Context context);
}
