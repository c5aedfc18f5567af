package com.ww.adas.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;


/**
 * 百度全景(街景). checkPano asks the panorama SDK whether a street view exists at a BD09 point:
 * the handler gets 9090 with the thumbnail "url" when there is one, 9091 otherwise.
 */
public class PanoramaUtil {
    public static final int PANO_FOUND = 9090;
    public static final int PANO_NONE = 9091;

    private final PanoramaView panoramaView;

    public PanoramaUtil(Activity activity, PanoramaView panoramaView) {
        this.panoramaView = panoramaView;
    }

    /** type 1: the panorama nearest to a BD09 point. */
    public void show(int type, LatLng point) {
        if (type == 1 && point != null) {
            // The SDK takes the longitude first.
            panoramaView.setPanorama(point.longitude, point.latitude);
        }
    }

    public void destroy() {
        panoramaView.destroy();
    }

    public static void checkPano(Context context, final LatLng point, final Handler handler) {
        // A null point answers PANO_NONE instead of throwing.
        if (point == null || !PanoramaView.hasStreetView(point.longitude, point.latitude)) {
            handler.sendEmptyMessage(PANO_NONE);
            return;
        }
        answer(handler, PanoramaView.thumbnailUrl(point.longitude, point.latitude));
    }

    private static void answer(Handler handler, String url) {
        // The answer is "what" = PANO_FOUND, with the thumbnail URL in the data bundle under
        // "url", not in obj.
        Message msg = handler.obtainMessage(PANO_FOUND);
        Bundle data = new Bundle();
        data.putString("url", url);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
