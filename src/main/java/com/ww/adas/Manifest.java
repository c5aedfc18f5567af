/*
 * Exposes the names of three custom permissions under this app's package as string constants;
 * neither class holds state, so their constructors do nothing.
 */
package com.ww.adas;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ww.adas.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ww.adas.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ww.adas.permission.MIPUSH_RECEIVE";

        public permission() {
        }
    }

    public Manifest() {
    }
}
