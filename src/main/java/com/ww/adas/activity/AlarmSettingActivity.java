/*
 * Initially the switches show the values cached in Acache; getAlarmSetting then asks the server,
 * and on success show puts the server's values into both switches and the cache. A tap never
 * changes a switch directly: saveAlarmSetting sends the whole pair with the tapped value inverted,
 * and only a server code of 0 makes show apply it. After start-up, show is the only code that
 * changes the switches.
 */
package com.ww.adas.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.AlarmSettingBean;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.Cache;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 报警推送设置：声音、振动开关（存服务器和本机，推送到达时读取），以及报警类型、提示音、长时报警提示音的设置入口
 */
public class AlarmSettingActivity extends BaseActivity {

    /**
     * Both fields are read by the shared click listener to build the pair sent to the server, so
     * initView assigns them before any click can arrive.
     */
    private SwitchButton voiceBtn;
    private SwitchButton vibrateBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, findViewById(R.id.toolbar));
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.alarm_push_setting));
        // switchRow and linkRow fill the same row layout: the first keeps the switch, the second
        // hides it, shows an arrow and makes the row open a screen.
        voiceBtn = switchRow(R.id.alarm_setting_voice, R.string.alarm_voice);
        vibrateBtn = switchRow(R.id.alarm_setting_vibrate, R.string.alarm_vibrate);
        linkRow(R.id.alarm_setting_type, R.string.alarm_setting_alarm_type, NewReceiveAlarmTypeActivity.class);
        linkRow(R.id.alarm_setting_sound, R.string.rs10050, SwitchVoiceActivity.class);
        linkRow(R.id.alarm_setting_long, R.string.rs10150, LongAlarmToneSettingActivity.class);
        // 本机未保存过时为开
        voiceBtn.setChecked(Acache.get().getInt(Cache.RING) != 0);
        // Only a stored 0 shows a switch off; show stores 1 or 0.
        vibrateBtn.setChecked(Acache.get().getInt(Cache.VIBRATE) != 0);
        getAlarmSetting();
    }

    private SwitchButton switchRow(int id, int titleRes) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.title_tv)).setText(titleRes);
        SwitchButton button = row.findViewById(R.id.switchBtn);
        // The tapped switch's reported state is inverted and the other switch keeps its current
        // state, e.g. tapping voice with checked true while vibrate is off sends voice=false,
        // vibrate=false.
        button.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton switchButton, boolean checked) {
                // 开关本身不翻转，保存成功后才显示新状态
                saveAlarmSetting(switchButton == voiceBtn ? !checked : voiceBtn.isChecked(),
                        switchButton == vibrateBtn ? !checked : vibrateBtn.isChecked());
            }
        });
        return button;
    }

    private void linkRow(int id, int titleRes, Class<?> cls) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.title_tv)).setText(titleRes);
        row.findViewById(R.id.switchBtn).setVisibility(View.GONE);
        row.findViewById(R.id.right_icon).setVisibility(View.VISIBLE);
        row.setOnClickListener(v -> moveTo(cls));
    }

    /**
     * Applies a confirmed setting: both switches plus 1 or 0 under Cache.RING and Cache.VIBRATE,
     * so the next start shows the last confirmed values.
     */
    private void show(boolean voice, boolean vibrate) {
        voiceBtn.setChecked(voice);
        vibrateBtn.setChecked(vibrate);
        Acache.get().setCache(Cache.RING, voice ? 1 : 0);
        Acache.get().setCache(Cache.VIBRATE, vibrate ? 1 : 0);
    }

    private void getAlarmSetting() {
        RetrofitUtil.getNetSrvice().getAlarmSetting()
                .compose(RxHelper.<AlarmSettingBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmSettingBean>(this) {
                    @Override
                    public void onSuccess(AlarmSettingBean bean) {
                        if (bean != null) {
                            show(bean.isVoice(), bean.isVibrate());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the switches keep the cached values.
                        LogUtils.e("getAlarmSetting ==>" + msg);
                    }
                });
    }

    private void saveAlarmSetting(boolean voice, boolean vibrate) {
        Map<String, Object> map = new HashMap<>();
        map.put("voice", voice);
        map.put("vibrate", vibrate);
        // A JSON object with two boolean fields, e.g. {"voice":false,"vibrate":true}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().saveAlarmSetting(body)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this, false) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean resultBean = result == null ? null : result.getResultBean();
                        // Code 0 means saved and only then do switches and cache change; another
                        // code shows the server's message and leaves both switches as they were,
                        // and a null result or result bean changes nothing.
                        if (resultBean != null && resultBean.getCode() == 0) {
                            show(voice, vibrate);
                        } else if (resultBean != null) {
                            Toasting(resultBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("saveAlarmSetting ==>" + msg);
                    }
                });
    }
}
