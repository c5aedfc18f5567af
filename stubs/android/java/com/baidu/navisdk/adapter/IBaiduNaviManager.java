// Stand-in for the Baidu Navi SDK's IBaiduNaviManager (the SDK is not served).
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBaiduNaviManager {
    boolean isInited();

    void init(Context context, String sdcardPath, String folderName, INaviInitListener listener);

    void enableOutLog(boolean enable);

    /** Guidance takes its positions from the app instead of the SDK's own location. */
    void externalLocation(boolean enable);

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed(int errCode);
    }
}
