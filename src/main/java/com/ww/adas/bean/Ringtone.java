/*
 * A sound choice: an int type, a display name and a sound file name. All three are set once in the
 * constructor and read through getters.
 */
package com.ww.adas.bean;

public class Ringtone {
    private int type;
    private String name;
    private String soundFileName;

    public Ringtone(int type, String name, String soundFileName) {
        this.type = type;
        this.name = name;
        this.soundFileName = soundFileName;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSoundFileName() {
        return soundFileName;
    }
}
