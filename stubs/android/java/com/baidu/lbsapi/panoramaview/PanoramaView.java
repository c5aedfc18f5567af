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

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        removeAllViews();
    }
}
