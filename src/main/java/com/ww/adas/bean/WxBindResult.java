/*
 * An int code and a result text, read only through getters.
 */
package com.ww.adas.bean;

public class WxBindResult {
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
