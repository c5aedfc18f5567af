// Stand-in for the Baidu Navi SDK's route guidance manager (the SDK is not served).
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

public interface IBNRouteGuideManager {
    /** The guidance view of the last planned route, or null when no route is planned. */
    View onCreate(Activity activity, OnNavigationListener listener);

    void onResume();

    void onPause();

    void onDestroy(boolean isNaviEnd);

    /** Ends the guidance: the listener's onNaviGuideEnd runs. */
    void onBackPressed(boolean isLandscape, boolean showDialog);

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }
}
