// Stand-in for blankj utilcode's Utils (the served 1.30.7 is AndroidX-based): keeps the Application.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    /** Throws IllegalStateException before init. */
    public static Application getApp() {
        if (app == null) throw new IllegalStateException("Utils.init was not called");
        return app;
    }
}
