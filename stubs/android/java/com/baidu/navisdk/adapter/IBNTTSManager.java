// Stand-in for the Baidu Navi SDK's TTS manager (the SDK is not served).
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNTTSManager {
    void initTTS(Context context, String sdcardPath, String folderName, String appId);
}
