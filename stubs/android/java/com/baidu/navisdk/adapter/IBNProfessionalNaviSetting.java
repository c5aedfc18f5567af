// Stand-in for the Baidu Navi SDK's navigation settings (the SDK is not served): kept for the session.
package com.baidu.navisdk.adapter;

public interface IBNProfessionalNaviSetting {
    int VOICE_MODE_NORMAL = 0;
    int VOICE_MODE_QUIET = 2;

    void setVoiceMode(int mode);

    int getVoiceMode();
}
