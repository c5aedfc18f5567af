/*
 * Carries only an int type, read through its single getter.
 */
package com.ww.adas.bean;

public class SearchDeviceBean {
    private int type;

    public int getType() {
        return type;
    }
}
