// Stand-in for the Baidu Navi SDK's BaiduNaviManagerFactory (the SDK is not served): init answers success, route planning checks the nodes (on the earth, not at one place) and answers through the handler, guidance shows the planned route on a map view.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManagerFactory {
    private static final double MIN_LEG_M = 20;
    private static boolean inited, outLog, externalLocation;
    private static int voiceMode;
    private static List<BNRoutePlanNode> plannedRoute;
    private static String ttsAppId;

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Context context, String sdcardPath, String folderName, INaviInitListener listener) {
            // Reports auth status 0 without checking any key, unlike the SDK.
            listener.onAuthResult(0, "");
            listener.initStart();
            // Needs only the folder to exist; no navigation engine loads, unlike the SDK.
            if (sdcardPath == null || !new File(sdcardPath, folderName).isDirectory()) {
                listener.initFailed(-1);
                return;
            }
            inited = true;
            listener.initSuccess();
        }

        @Override
        public void enableOutLog(boolean enable) {
            // Only stored; no logging changes, unlike the SDK.
            outLog = enable;
        }

        @Override
        public void externalLocation(boolean enable) {
            externalLocation = enable;
        }
    };

    private static final IBNTTSManager TTS = new IBNTTSManager() {
        @Override
        public void initTTS(Context context, String sdcardPath, String folderName, String appId) {
            // Keeps appId only; no speech engine starts, unlike the SDK.
            ttsAppId = appId;
        }
    };

    private static final IBNRoutePlanManager ROUTE = new IBNRoutePlanManager() {
        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            boolean ok = inited && nodes != null && nodes.size() >= 2;
            for (int i = 0; ok && i < nodes.size(); i++) {
                BNRoutePlanNode n = nodes.get(i);
                ok = Math.abs(n.getLatitude()) <= 90 && Math.abs(n.getLongitude()) <= 180
                        && n.getLatitude() != Double.MIN_VALUE;
                // Nodes less than MIN_LEG_M apart are one place: there is no route between them.
                if (ok && i > 0) ok = DistanceUtil.getDistance(point(nodes.get(i - 1)), point(n)) >= MIN_LEG_M;
            }
            if (ok) plannedRoute = new ArrayList<BNRoutePlanNode>(nodes);
            handler.sendEmptyMessage(ok ? MSG_NAVI_ROUTE_PLAN_TO_NAVI : MSG_NAVI_ROUTE_PLAN_FAILED);
        }
    };

    private static final IBNRouteGuideManager GUIDE = new IBNRouteGuideManager() {
        private MapView view;
        private OnNavigationListener listener;

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            // Draws the nodes joined by straight lines with no turn guidance, unlike the SDK's
            // guidance view.
            if (plannedRoute == null) return null;
            this.listener = listener;
            view = new MapView(activity);
            List<LatLng> points = new ArrayList<LatLng>();
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (BNRoutePlanNode n : plannedRoute) {
                LatLng p = new LatLng(n.getLatitude(), n.getLongitude());
                points.add(p);
                bounds.include(p);
            }
            view.getMap().addOverlay(new PolylineOptions().points(points).color(0xFF4286FF).width(10));
            view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
            return view;
        }

        @Override
        public void onResume() {
            if (view != null) view.onResume();
        }

        @Override
        public void onPause() {
            if (view != null) view.onPause();
        }

        @Override
        public void onDestroy(boolean isNaviEnd) {
            if (view != null) view.onDestroy();
            view = null;
            listener = null;
        }

        @Override
        public void onBackPressed(boolean isLandscape, boolean showDialog) {
            if (listener != null) listener.onNaviGuideEnd();
        }
    };

    private static final IBNProfessionalNaviSetting SETTING = new IBNProfessionalNaviSetting() {
        @Override
        public void setVoiceMode(int mode) {
            voiceMode = mode;
        }

        @Override
        public int getVoiceMode() {
            return voiceMode;
        }
    };

    private static LatLng point(BNRoutePlanNode n) {
        return new LatLng(n.getLatitude(), n.getLongitude());
    }

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return GUIDE;
    }

    public static IBNProfessionalNaviSetting getProfessionalNaviSettingManager() {
        return SETTING;
    }
}
