package com.ww.adas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.ThreadManager;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 百度全景(街景). checkPano asks Baidu's panorama still-image service whether a street view exists
 * at a BD09 point: the handler gets 9090 with the thumbnail "url" when the answer is an image, 9091
 * otherwise (no street view, no key, no network).
 */
public class PanoramaUtil {
    public static final int PANO_FOUND = 9090;
    public static final int PANO_NONE = 9091;
    private static final String PANO_URL = "https://api.map.baidu.com/panorama/v2?width=400&height=300&fov=180";
    private static LatLng lastPoint;
    private static String lastUrl;

    private final PanoramaView panoramaView;

    public PanoramaUtil(Activity activity, PanoramaView panoramaView) {
        this.panoramaView = panoramaView;
    }

    /** type 1: the panorama nearest to a BD09 point. */
    public void show(int type, LatLng point) {
        if (type == 1 && point != null) {
            panoramaView.setPanorama(point.longitude, point.latitude);
        }
    }

    public void destroy() {
        panoramaView.destroy();
    }

    public static void checkPano(Context context, final LatLng point, final Handler handler) {
        if (point == null) {
            handler.sendEmptyMessage(PANO_NONE);
            return;
        }
        // The detail screen checks on every refresh: an unmoved device gets the last answer again.
        if (point.equals(lastPoint)) {
            answer(handler, lastUrl);
            return;
        }
        final String key = metaData(context, "com.baidu.lbsapi.API_KEY");
        if (key == null) {
            handler.sendEmptyMessage(PANO_NONE);
            return;
        }
        final String url = PANO_URL + "&location=" + point.longitude + "," + point.latitude + "&ak=" + key
                + "&mcode=" + mcode(context);
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                String found = null;
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS).build();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    // Without a street view the service answers with a JSON status, not an image.
                    String type = response.header("Content-Type", "");
                    if (response.isSuccessful() && type.startsWith("image/")) found = url;
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(PANO_NONE);
                    return;
                }
                lastPoint = point;
                lastUrl = found;
                answer(handler, found);
            }
        });
    }

    private static void answer(Handler handler, String url) {
        if (url == null) {
            handler.sendEmptyMessage(PANO_NONE);
            return;
        }
        Message msg = handler.obtainMessage(PANO_FOUND);
        Bundle data = new Bundle();
        data.putString("url", url);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An Android key is checked against "SHA1 of the signing certificate;package". */
    @SuppressWarnings("deprecation")
    private static String mcode(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(cert)) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.append(';').append(context.getPackageName()).toString();
    }
}
