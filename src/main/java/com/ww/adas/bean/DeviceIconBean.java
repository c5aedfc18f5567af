/*
 * A fixed pair of an icon name and an int type, set only in the constructor.
 */
package com.ww.adas.bean;

public class DeviceIconBean {
    private String name;
    private int type;

    public DeviceIconBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
