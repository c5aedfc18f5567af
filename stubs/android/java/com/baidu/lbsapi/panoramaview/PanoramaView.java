// Stand-in for the Baidu panorama SDK's PanoramaView (the SDK is not served): a plain view that keeps the place it is asked to show.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private double longitude = Double.NaN, latitude = Double.NaN;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /** NaN until setPanorama. */
    public double getPanoramaLongitude() {
        return longitude;
    }

    public double getPanoramaLatitude() {
        return latitude;
    }

    /** Whether the SDK has a street view at the point: here, at any real position (not 0,0). */
    public static boolean hasStreetView(double longitude, double latitude) {
        return Math.abs(longitude) <= 180 && Math.abs(latitude) <= 90 && (longitude != 0 || latitude != 0);
    }

    /** The thumbnail of the street view at the point: the stand-in has no imagery, so none. */
    public static String thumbnailUrl(double longitude, double latitude) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
