package com.ww.adas.nav;

import android.os.Bundle;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

/**
 * 外部GPS导航: the same guidance, with the navi SDK told that positions come from outside it.
 */
public class NavExtGpsActivity extends NavGuideActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, since the guidance view is created there and should
        // already use external positions.
        BaiduNaviManagerFactory.getBaiduNaviManager().externalLocation(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset after the guidance is destroyed, so later navigation uses the SDK's own location
        // again.
        BaiduNaviManagerFactory.getBaiduNaviManager().externalLocation(false);
    }
}
