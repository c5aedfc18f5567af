// Stand-in for Umeng push's UmengMessageHandler: receives each notification message.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengMessageHandler {
    public abstract void dealWithNotificationMessage(Context context, UMessage msg);
}
