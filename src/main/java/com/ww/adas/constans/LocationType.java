/*
 * Defines the location-type codes and a source-only marker annotation. The values skip 3, and
 * TYPE_0 equals an unset int's default.
 */
package com.ww.adas.constans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位类型
 */

public class LocationType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Location {
    }

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;

}
