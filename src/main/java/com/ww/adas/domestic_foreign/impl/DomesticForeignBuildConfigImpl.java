/*
 * Reports the environment as domestic in every case, since isDomestic returns a constant true.
 */
package com.ww.adas.domestic_foreign.impl;

import com.ww.adas.domestic_foreign.callback.IDomesticForeign;

/**
 * build config判断
 */
public class DomesticForeignBuildConfigImpl implements IDomesticForeign {
    @Override
    public boolean isDomestic() {
        return true;
    }
}
