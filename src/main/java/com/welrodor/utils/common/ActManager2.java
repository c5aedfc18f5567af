package com.welrodor.utils.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are alive, from the application's lifecycle callbacks (registered by
 * AppConfig.init), so that all of them can be finished at once, and the one in front.
 */
public class ActManager2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every registered instance shares one list.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Activity resumed;

    /** The activity in front, or null while the app is in the background. */
    public static Activity current() {
        return resumed;
    }

    public static void finishAll() {
        // Walks a copy so removals from the list cannot break the loop.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Cleared at once, though the activities are destroyed later.
        ACTIVITIES.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused activity is still the one in front, so a newer resumed
        // activity is kept.
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
