// Stand-in for the Baidu Navi SDK's BaiduNaviManagerFactory (the SDK is not served): init answers success, route planning checks the nodes and answers through the handler.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.io.File;
import java.util.List;

public class BaiduNaviManagerFactory {
    private static boolean inited, outLog;
    private static String ttsAppId;

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void init(Context context, String sdcardPath, String folderName, INaviInitListener listener) {
            listener.onAuthResult(0, "");
            listener.initStart();
            if (sdcardPath == null || !new File(sdcardPath, folderName).isDirectory()) {
                listener.initFailed(-1);
                return;
            }
            inited = true;
            listener.initSuccess();
        }

        @Override
        public void enableOutLog(boolean enable) {
            outLog = enable;
        }
    };

    private static final IBNTTSManager TTS = new IBNTTSManager() {
        @Override
        public void initTTS(Context context, String sdcardPath, String folderName, String appId) {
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
            }
            handler.sendEmptyMessage(ok ? MSG_NAVI_ROUTE_PLAN_TO_NAVI : MSG_NAVI_ROUTE_PLAN_FAILED);
        }
    };

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE;
    }
}
