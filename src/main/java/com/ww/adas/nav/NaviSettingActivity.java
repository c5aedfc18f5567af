/*
 * Binds one checkbox to the navi SDK's professional setting manager. initView reads the current
 * voice mode into the box and writes the mode back on each change.
 */
package com.ww.adas.nav;

import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNProfessionalNaviSetting;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

/**
 * 导航设置: voice prompts on or off for the in-app navigation.
 */
public class NaviSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_navi_setting;
    }

    @Override
    public void initView() {
        ToolBarManager manager = new ToolBarManager(this, findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.nav_setting));
        manager.showBackIcon(true);
        final IBNProfessionalNaviSetting setting = BaiduNaviManagerFactory.getProfessionalNaviSettingManager();
        CheckBox voice = findViewById(R.id.nav_voice_cb);
        // Any mode other than quiet shows as checked. A third mode therefore appears as on, and
        // unchecking then rechecking leaves it at normal.
        voice.setChecked(setting.getVoiceMode() != IBNProfessionalNaviSetting.VOICE_MODE_QUIET);
        // The listener is attached after setChecked, so setting the initial state does not write
        // the mode back.
        voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setting.setVoiceMode(isChecked ? IBNProfessionalNaviSetting.VOICE_MODE_NORMAL : IBNProfessionalNaviSetting.VOICE_MODE_QUIET);
            }
        });
    }
}
