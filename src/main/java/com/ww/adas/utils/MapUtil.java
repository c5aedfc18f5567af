package com.ww.adas.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部导航: hands a destination to a navigation app.
 */
public class MapUtil {
    private static final String GOOGLE_MAPS = "com.google.android.apps.maps";

    /**
     * Google Maps turn-by-turn when it is installed, else any app that takes a geo: point, else
     * directions on the Google Maps web page.
     */
    public static void openNav(Context context, double lat, double lng, String label) {
        // Coordinates go in as Java prints doubles, in decimal degrees.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + lat + "," + lng));
        intent.setPackage(GOOGLE_MAPS);
        // Null means no app handles this intent, so Google Maps is missing or disabled.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng
                    + (label == null || label.isEmpty() ? "" : "(" + Uri.encode(label) + ")")));
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + lat + "," + lng));
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app takes any of the three intents, nothing opens and the error is only
            // logged.
            e.printStackTrace();
        }
    }
}
