/*
 * Hosts the device detail screen. It picks a domestic or Google-map fragment at start-up with the
 * same rule as the other map screens, and passes activity results on to the Umeng share SDK.
 */
package com.ww.adas.activity;

import android.content.Intent;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseMapActivity;
import com.ww.adas.fragment.DeviceDetailFragment;
import com.ww.adas.fragment.DeviceDetailGoogleFragment;
import com.ww.adas.through.EnvUtil;

public class DeviceDetailActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        boolean status = Acache.get().getBoolean("map_switch");
        // The domestic fragment is chosen only in the domestic environment with the cached
        // map_switch flag off. Every other case loads DeviceDetailGoogleFragment.
        replace(EnvUtil.isDomestic() && !status ? new DeviceDetailFragment() : new DeviceDetailGoogleFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows that come back through onActivityResult reach UMShareAPI only through this
        // forwarding call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
