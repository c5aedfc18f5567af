/*
 * Two read-only flags, voice and vibrate, which stay false unless filled from outside.
 */
package com.ww.adas.bean;

public class AlarmSettingBean {
    private boolean voice;
    private boolean vibrate;

    public boolean isVoice() {
        return voice;
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
