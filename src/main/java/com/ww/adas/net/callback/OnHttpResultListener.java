/*
 * A single-method callback that gives the caller one result object of type T.
 */
package com.ww.adas.net.callback;

public interface OnHttpResultListener<T> {

    void onResult(T bean);
}
