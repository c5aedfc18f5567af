/*
 * Generic reply wrapper: an int code and a payload of type T, both read-only.
 */
package com.ww.adas.bean;

public class BaseData<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
