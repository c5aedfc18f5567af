// Stand-in for the Baidu panorama SDK's BMapManager (the SDK is not served): init answers that the key is accepted.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private boolean inited;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        inited = true;
        if (listener != null) listener.onGetPermissionState(0);
        return inited;
    }
}
