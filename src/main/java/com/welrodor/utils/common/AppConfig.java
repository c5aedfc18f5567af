package com.welrodor.utils.common;

import android.app.Application;
import android.content.Context;

/**
 * Sets the library up for the application: its context, and the activity tracking of ActManager2.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();
    private Context context;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept; the cast below needs it to be an Application.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(new ActManager2());
    }

    /**
     * Null until init.
     */
    public Context getContext() {
        return context;
    }
}
