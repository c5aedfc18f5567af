/*
 * Shows the electronic fence query screen under a white status bar and picks its map fragment
 * once, in initView.
 */
package com.ww.adas.activity;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseMapActivity;
import com.ww.adas.fragment.CheckFenceFragment;
import com.ww.adas.fragment.CheckFenceGoogleFragment;
import com.ww.adas.through.EnvUtil;

/**
 * 电子围栏查询界面
 */
public class CheckFenceActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        boolean status = Acache.get().getBoolean("map_switch");
        // The domestic fragment is used only when EnvUtil.isDomestic() is true and the cached
        // map_switch flag is false. Domestic with map_switch true, or any non-domestic case, loads
        // the Google-map fragment.
        replace(EnvUtil.isDomestic() && !status ? new CheckFenceFragment() : new CheckFenceGoogleFragment());
    }
}
