/*
 * Rebuilds a UMessage from the JSON text carried in the tap intent and passes it to the registered
 * PushInterface. It then finishes at once, even when no callback is set, the extra is missing or
 * the JSON cannot be parsed.
 */
package com.ixbevel.pushlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by a tap on a push notification (no UI): hands the message to PushInterface.launchApp
 * and finishes.
 */
public class PushClickActivity extends Activity {
    static final String EXTRA_MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushInterface callback = PushHelper.getInstance().getPushInterface();
        String json = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (callback != null && json != null) {
            try {
                callback.launchApp(this, new UMessage(new JSONObject(json)));
            } catch (JSONException e) {
                Log.e("PushClickActivity", "bad push message " + json, e);
            }
        }
        finish();
    }
}
