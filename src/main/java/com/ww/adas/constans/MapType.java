/*
 * Numbers the map providers; Google is 0, an unset int's default.
 */
package com.ww.adas.constans;

/**
 * 地图类型
 */

public class MapType {

    public static final int Google = 0;
    public static final int BaiDu = 1;
    public static final int Tencent = 2;
}
