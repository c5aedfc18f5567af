/*
 * Hosts the guidance view that the navi SDK's route guide manager creates. It forwards resume,
 * pause, back and destroy to that manager, so the SDK's guidance follows the screen's own
 * lifecycle.
 */
package com.ww.adas.nav;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;

/**
 * 导航诱导界面: the navi SDK's guidance view of the route BaiduNavHelper has just planned. Ending the
 * guidance (or back) closes the screen.
 */
public class NavGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK builds the view itself. onNaviGuideEnd is the callback that closes the screen
        // when guidance ends.
        View view = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this, new IBNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        // A null view means the SDK produced no guidance view, so the screen closes at once
        // instead of staying blank.
        if (view == null) {
            finish();
            return;
        }
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity directly; the
        // SDK handles the key.
        BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false);
    }
}
