/*
 * Wraps one alarm sound string; toString quotes it, so a null field prints alarmSound='null'.
 */
package com.ww.adas.bean;

public class AlarmSoundBean {
    private String alarmSound;

    public String getAlarmSound() {
        return alarmSound;
    }

    @Override
    public String toString() {
        return "AlarmSoundBean{alarmSound='" + alarmSound + "'}";
    }
}
