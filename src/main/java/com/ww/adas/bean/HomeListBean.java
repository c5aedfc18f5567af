/*
 * An AdapterBaseBean over HomeDevTjBean grid cells, plus a public resId field.
 */
package com.ww.adas.bean;

public class HomeListBean extends AdapterBaseBean<HomeDevTjBean> {
    public int resId;
}
