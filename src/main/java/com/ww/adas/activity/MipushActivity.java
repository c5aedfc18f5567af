/*
 * Handles a tap on an offline push notification. It shows the splash layout while the push payload
 * is parsed, then opens either the alarm detail screen or the main screen and closes itself.
 * onMessage, overridden from the Umeng notify-click base, receives the intent and forwards its
 * "body" extra to a Handler, where the JSON is unpacked. On the alarm path a sticky EventBus event
 * carrying deviceAlarmId is posted before AlarmInfoActivity starts, so that screen can pick it up
 * when it registers. ButterKnife binds the views in onCreate and unbinds them in onDestroy.
 */
package com.ww.adas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.message.UmengNotifyClickActivity;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.widget.TextViewSpace;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MipushActivity extends UmengNotifyClickActivity {

    @BindView(R.id.app_name_zh_tv)
    TextViewSpace chinaAppNameTv;
    @BindView(R.id.app_tips_zh_tv)
    TextViewSpace chinaAppTipsTv;
    @BindView(R.id.app_name_tv)
    TextView appNameTv;
    @BindView(R.id.app_tips_tv)
    TextView appTipsTv;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // window's decor view, which the layout has just filled.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String language = Acache.get().getString("language");
        boolean isChina = LanguageUtil.isInnerAppChina();
        // On mainland-China builds the letter-spaced name and tips views replace the plain ones;
        // other builds keep the visibility set in the layout.
        if (isChina) {
            chinaAppNameTv.setVisibility(View.VISIBLE);
            chinaAppTipsTv.setVisibility(View.VISIBLE);
            appNameTv.setVisibility(View.GONE);
            appTipsTv.setVisibility(View.GONE);
            //设置字间间距
            chinaAppNameTv.setSpacing(3f);
            chinaAppTipsTv.setSpacing(10f);
            chinaAppNameTv.setText(getString(R.string.fk_app_name));
            chinaAppTipsTv.setText(getString(R.string.rs10127));
        }
        // This check runs whatever the China branch did: for the cached languages "mn", "es" or
        // "ru" the plain tips text shrinks to size 8, and a missing cached value matches none of
        // them.
        if("mn".equals(language) || "es".equals(language) || "ru".equals(language)){
            appTipsTv.setTextSize(8);
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtils.e("离线推送："+ body);
        // Sending the body through the Handler moves parsing and navigation onto the thread that
        // created the Handler, the activity's main thread, whichever thread calls onMessage.
        Message msg = Message.obtain();
        msg.obj = body;
        handler.sendMessage(msg);
    }

    /**
     * The payload is expected to be an outer object whose "body" object holds a "custom" string,
     * which is itself JSON with a "deviceAlarmId". An empty string, a parse error or a missing key
     * all fall back to MainActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            LogUtils.e("消息点击 launchApp json = "+json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject body = null;
                try {
                    body = new JSONObject(json).getJSONObject("body");
                    if (body != null) {
                        // getString throws JSONException when "custom" is absent, which sends
                        // control to the catch block and on to MainActivity.
                        String custom = body.getString("custom");
                        if (!TextUtils.isEmpty(custom)) {
                            JSONObject customJson = new JSONObject(custom);
                            // optInt yields 0 when the key is missing or not numeric, so that case
                            // still opens the alarm screen, with id "0".
                            int deviceAlarmId = customJson.optInt("deviceAlarmId");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("deviceAlarmId", String.valueOf(deviceAlarmId));
                                    // The event is posted sticky before the activity starts so it
                                    // is still there when AlarmInfoActivity subscribes. For
                                    // example, a custom value of {"deviceAlarmId":42} gives the
                                    // map {deviceAlarmId="42"}.
                                    EventBus.getDefault().postSticky(new IEvent(EventTable.PUSH_2_INFO, map));
                                    Intent intent = new Intent(MipushActivity.this, AlarmInfoActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    // Finishing right after each start takes this splash screen
                                    // off the back stack, so Back does not return to it.
                                    finish();
                                }
                            }, 500);
                        } else {
                            Intent intent = new Intent(MipushActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Intent intent = new Intent(MipushActivity.this,MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(MipushActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before binding; unbind throws if it is called
        // a second time.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }
}
