// Stand-in for the Baidu panorama SDK's MKGeneralListener (the SDK is not served).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    /** 0 when the key is accepted. */
    void onGetPermissionState(int error);
}
