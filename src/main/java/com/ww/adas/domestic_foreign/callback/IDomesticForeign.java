package com.ww.adas.domestic_foreign.callback;

/**
 * 判断当前环境 是否是国内版 还是国外版
 */
public interface IDomesticForeign {
    /**
     * Returns true for the domestic build and false for the foreign one; callers branch on this
     * alone.
     */
    boolean isDomestic();
}
