/*
 * Hosts the tracing map and chooses its fragment once per creation: TracingBaiduMapFragment only
 * when EnvUtil.isDomestic() holds and map_switch is false, and TracingGoogleMapFragment otherwise.
 * For example, a domestic user who chose row 1 in SwitchMapActivity gets the latter.
 */
package com.ww.adas.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.fragment.TracingBaiduMapFragment;
import com.ww.adas.fragment.TracingGoogleMapFragment;
import com.ww.adas.through.EnvUtil;

public class TracingActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_tracing;
    }

    @Override
    public void initView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();


        boolean mapSwitch= Acache.get().getBoolean("map_switch");//用来区分使用百度/谷歌地图的标识
        if(EnvUtil.isDomestic()&&!mapSwitch){
            ft.replace(android.R.id.content,new TracingBaiduMapFragment());
        }else{
            ft.replace(android.R.id.content,new TracingGoogleMapFragment());
        }
        // The fragment goes into the window's content container; a later change of map_switch
        // takes effect only in a new instance.
        ft.commit();

    }
}
