// Stand-in for Umeng push's PushAgent: registers the device (a token kept per install) and hands delivered messages to the message handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Answers with this install's device token, or a failure when UMConfigure.init lacked the key or secret. */
    public void register(UPushRegisterCallback callback) {
        if (TextUtils.isEmpty(UMConfigure.getAppKey()) || TextUtils.isEmpty(UMConfigure.getPushSecret())) {
            callback.onFailure("-1", "appkey or message secret is empty");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            // Unlike Umeng's SDK, whose push server issues the token, this stub makes a random id
            // on the device, so no server knows it.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    /**
     * A message arriving from the push service (its JSON as sent), handed to the message handler
     * on the main thread.
     */
    public static void deliver(String json) {
        final PushAgent agent = instance;
        final UMessage msg;
        try {
            msg = new UMessage(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a push message: " + json, e);
        }
        if (agent == null || agent.messageHandler == null) {
            Log.w("PushAgent", "no message handler, dropped " + msg.msg_id);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                agent.messageHandler.dealWithNotificationMessage(agent.context, msg);
            }
        });
    }
}
