/*
 * Answers the domestic-versus-overseas question by asking the DomesticForeignManager singleton on
 * every call, so it always reflects that manager's current value.
 */
package com.ww.adas.through;

import com.ww.adas.domestic_foreign.manager.DomesticForeignManager;

//区分国内外,true--国内,false--国外
public class EnvUtil {


    public static boolean isDomestic() {
        return DomesticForeignManager.getInstance().isDomestic();
    }
}
