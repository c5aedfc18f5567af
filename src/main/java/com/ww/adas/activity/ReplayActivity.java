/*
 * Hosts track replay by putting one map fragment into the activity's content container. The choice
 * depends on the environment and a cached switch.
 */
package com.ww.adas.activity;

import android.support.v4.app.FragmentTransaction;

import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.fragment.ReplayBaiduMapFragment;
import com.ww.adas.fragment.ReplayGoogleMapFragment;
import com.ww.adas.through.EnvUtil;

public class ReplayActivity extends BaseActivity {

    private String log = "ReplayActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The Baidu fragment is used only when EnvUtil reports domestic and the cached map_switch
        // flag is false. If either fails, the Google fragment is used.
        if (EnvUtil.isDomestic() && !Acache.get().getBoolean("map_switch")) {
            transaction.replace(android.R.id.content, new ReplayBaiduMapFragment());
        } else {
            transaction.replace(android.R.id.content, new ReplayGoogleMapFragment());
        }
        transaction.commit();
    }
}
