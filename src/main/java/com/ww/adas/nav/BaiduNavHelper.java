/*
 * Wraps the Baidu navigation SDK so a caller can plan a route and open turn-by-turn guidance.
 * init() first prepares a folder on external storage, then starts SDK initialization, requesting
 * runtime permissions first when needed. It then registers network location updates, which keep
 * the latest fix in currentLocationPoint. startNav stores the start and end points and, once the
 * SDK reports it is initialized, turns them into two route nodes and asks the route-plan manager
 * to plan. A main-thread handler then opens the guide activity or shows a failure toast. The host
 * must forward onRequestPermissionsResult so initialization can resume after the permission
 * prompt, and must call onDestroy to stop location updates.
 */
package com.ww.adas.nav;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaiduNavHelper {

    /**
     * The same code is sent with the permission request in initNavi and matched in
     * onRequestPermissionsResult, so both must keep using this constant.
     */
    private static final int authBaseRequestCode = 1;

    /**
     * Set when the SDK is already initialized or when initSuccess fires; calRoutePlanNode reads it
     * only to log a message.
     */
    private boolean hasInitSuccess = false;
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    private BNRoutePlanNode mStartNode = null;
    /**
     * Filled by initDirs; it stays null when external storage is not mounted, and then init skips
     * SDK initialization entirely.
     */
    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "welrodor_nav";
    /**
     * Values for routePlanToNavi's form argument, which picks the activity to open;
     * calRoutePlanNode passes NORMAL.
     */
    private static final int NORMAL = 0;
    private static final int EXTERNAL = 1;
    /**
     * Used for system services, permission checks, toasts, resources and starting activities;
     * initNavi can request permissions only when this is an Activity.
     */
    private Context context;

    //当前定位点
    private LatLng currentLocationPoint = null;
    //起点
    private LatLng startPoint = null;
    //终点
    private LatLng endPoint = null;

    /**
     * Kept in a field so onDestroy can unregister the same listener.
     */
    private LocationManager mLocationManager;

    public BaiduNavHelper(Context context) {
        this.context = context;

    }

    /**
     * Storage must be ready before initNavi because SDK init receives mSDCardPath; location setup
     * runs whatever the storage result is.
     */
    public void init() {
        if (initDirs()) {
            initNavi();
        }

        initLocation();
    }


    private void initLocation() {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {

            // Returns when neither fine nor coarse location is granted, so no updates are
            // registered and startNav(LatLng) keeps showing the locate-failure toast.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(context,"没有权限");
                return;
            }

            // Network provider, at least 1000 ms and 1000 m between updates; this overload
            // delivers callbacks on the calling thread's Looper, so init() must run on a thread
            // that has one.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1000, mLocationListener);
        }
    }

    /**
     * Only onLocationChanged does anything: each fix replaces currentLocationPoint, which the
     * one-argument startNav uses as the route start.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            currentLocationPoint = new LatLng(latitude, longitude);

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    private void initNavi() {
        // On Android M and later with a base permission missing, the request is made only when
        // context is an Activity, and the method returns either way; initialization resumes only
        // through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                if (context instanceof Activity)
                    ((Activity)context).requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }
        // An already initialized SDK is only marked as a success, so a second init() does not
        // initialize the engine again.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }
        // Initialization is asynchronous; the listener reports the key check and the outcome
        // later.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(context, mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                String result;
                // A status of 0 is logged as key check success; any other value is logged with the
                // SDK's message.
                if (0 == status) {
                    result = "key校验成功!";
                } else {
                    result = "key校验失败, " + msg;
                }
                LogUtils.e("key 校验 ", "result = " + result);
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initSuccess() {
                // TTS starts only after the engine succeeds, and SDK output logging is switched on
                // at the same point.
                hasInitSuccess = true;
                initTTS();
                BaiduNaviManagerFactory.getBaiduNaviManager().enableOutLog(true);
            }

            @Override
            public void initFailed(int errCode) {
                // On failure only a toast with the error code appears; hasInitSuccess stays false.
                ToastUtils.show(context,"百度导航引擎初始化失败 " + errCode);
            }
        });
    }

    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Checks each permission in authBaseArr against this app's package and returns false at the
     * first one not granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = context.getPackageManager();
        for (String auth : authBaseArr) {
            int permission = pm.checkPermission(auth, context.getPackageName());
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when storage is unmounted or mkdir throws; a folder that already exists counts
     * as ready.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Any state other than mounted, including read-only, yields null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * Reads the storage root again rather than mSDCardPath, and takes the app ID from NormalUtils.
     */
    private void initTTS() {
        BaiduNaviManagerFactory.getTTSManager().initTTS(context, getSdcardDir(), APP_FOLDER_NAME,
               NormalUtils.getTTSAppID());
    }


    /**
     * Uses the last location fix as the start point. This is null until the first fix arrives;
     * until then the locate-failure toast is shown and nothing is planned.
     */
    public void startNav(LatLng endPoint) {
        if (currentLocationPoint == null) {
            ToastUtils.show(context, context.getResources().getString(R.string.locate_fail));
            return;
        }
        startNav(currentLocationPoint,endPoint);
    }

    /**
     * 参数不为空
     * @param startPoint 起点
     * @param endPoint 终点
     */
    public void startNav(LatLng startPoint, LatLng endPoint) {
        // Both points are stored before the init check; if the SDK is not initialized, nothing is
        // planned and no message is shown.
        this.startPoint = startPoint;
        this.endPoint = endPoint;

        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            // The same coordinate type value is given to both nodes built in calRoutePlanNode.
            calRoutePlanNode(3);
        }
    }

    private void calRoutePlanNode(int coType) {
        // Only logs; route planning still goes ahead.
        if (!hasInitSuccess) {
            LogUtils.e("还未初始化!");
        }

        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(startPoint.latitude)
                .longitude(startPoint.longitude)
                .coordinateType(coType)
                .build();
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(endPoint.latitude)
                .longitude(endPoint.longitude)
                .coordinateType(coType)
                .build();

        mStartNode = sNode;
        routePlanToNavi(sNode, eNode, NORMAL);
    }


    /**
     * The list order is start, then end. The handler is bound to the main Looper so that the
     * activity start and the toasts run on the UI thread.
     */
    private void routePlanToNavi(BNRoutePlanNode startNode, BNRoutePlanNode endNode, final int form) {
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(startNode);
        list.add(endNode);
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // A start message is ignored, reaching navigation opens the guide screen,
                        // a failure is logged and a toast is shown, and any other message is
                        // ignored.
                        switch (msg.what) {
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_START:
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_TO_NAVI:
                                //跳转到导航页面
                                Intent intent = null;
                                // NORMAL opens NavGuideActivity and EXTERNAL opens
                                // NavExtGpsActivity.
                                if (form == NORMAL) {
                                    intent = new Intent(context, NavGuideActivity.class);
                                } else if (form == EXTERNAL) {
                                    intent = new Intent(context, NavExtGpsActivity.class);
                                }
                                // Starting an activity from a context that is not an Activity
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                break;
                            case IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED:
                                LogUtils.e("算路失败:" + msg.what);
                                ToastUtils.show(context, ""+context.getResources().getString(R.string.rs10075) );
                                break;
                            default:
                                break;
                        }
                    }
                });
    }




    /**
     * The host activity must pass its result here. The first denied permission shows a toast and
     * stops without retrying. If every permission is granted, or grantResults is empty, initNavi
     * runs again and checks the permissions once more.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == authBaseRequestCode) {
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    continue;
                } else {
                    ToastUtils.show(context,"缺少导航基本的权限!");
                    return;
                }
            }
            initNavi();
        }
    }


    /**
     * Unregisters the listener that initLocation added, so that fixes stop updating this helper
     * after the host is destroyed.
     */
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }


}
