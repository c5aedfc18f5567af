package com.ww.adas.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 车辆平滑移动, what the Baidu and Google versions share: the slide from the old to the new point in
 * STEPS steps over DURATION ms, and the direction of travel.
 */
public abstract class MapVehicleMoveUtil {
    private static final int STEPS = 50;
    private static final long DURATION = 2000;
    /**
     * The main looper makes every moveTo run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Puts the marker the fraction t (0..1] of the way along. */
    interface Step {
        void moveTo(double t);
    }

    /**
     * All steps are posted at once. Step i runs at 2000 * i / 50 = 40 * i ms, so t = 0.02 comes at
     * 40 ms and t = 1 at 2000 ms. A slide started within those 2 s runs alongside the steps still
     * pending.
     */
    static void slide(final Step step) {
        for (int i = 1; i <= STEPS; i++) {
            final double t = (double) i / STEPS;
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    step.moveTo(t);
                }
            }, DURATION * i / STEPS);
        }
    }

    /** Initial great-circle bearing in degrees clockwise from north, 0..360. */
    static double getBearing(double fromLat, double fromLng, double toLat, double toLng) {
        double lat1 = Math.toRadians(fromLat), lat2 = Math.toRadians(toLat);
        double dLng = Math.toRadians(toLng - fromLng);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 gives -180..180. Adding 360 and taking % 360 moves this into 0..360, so -90 (due
        // west) becomes 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
