/*
 * Shows a vehicle list as markers on a Google map, with optional name bubbles, a bottom panel for
 * the selected vehicle and a timed auto refresh. The presenter sends data through the view
 * callbacks into setData, which resets the map state and keeps only devices with a usable lat.
 * Markers are then drawn once onMapReady has set googleMap and mapMaster. shownDevList and
 * markerBeanList share indices, and each marker's tag holds that index, which the click listener
 * uses to find its device. isRefreshOver gates refreshes: drawMarker sets it, and the timer and
 * the refresh button clear it before asking for new data.
 */
package com.ww.adas.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrodor.google.map.ui.IconGenerator;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.CommonUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.bean.GoogleMapMarkerBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.presenter.VehicleMapPresenter;
import com.ww.adas.utils.GgMapCalculateUtils;
import com.ww.adas.utils.GoogleMapMaster;
import com.ww.adas.utils.VehicleListGgMapUtil;
import com.ww.adas.viewlayer.VehicleMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleGoogleMapFragment extends VehicleListBaseFragment<VehicleMapView, VehicleMapPresenter> implements OnMapReadyCallback {


    /**
     * Devices that passed the coordinate filter, in draw order; entry i pairs with markerBeanList
     * entry i and with marker tag i.
     */
    private List<Map<String, String>> shownDevList = new ArrayList<>();
    /**
     * One bean per shownDevList entry, holding its vehicle marker, its point and its bubble marker
     * once drawn.
     */
    private List<GoogleMapMarkerBean> markerBeanList = new ArrayList<>();
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    /**
     * Toggled by the bubble button; while true, every redraw puts name bubbles on up to 30
     * devices.
     */
    private boolean isAllBubbleShown = false;
    /**
     * Set by a marker click and cleared when bubbles are switched off; together with currentDev it
     * decides whether a refresh remembers the selected IMEI.
     */
    private boolean hasSingleBubbleChecked = false;
    /**
     * Only the first device drawn while this is true recenters the map; recoverOriginStatus sets
     * it back to true on a full reload but not on a refresh.
     */
    private boolean isFirstDev = true;
    /**
     * Set in onDestroy so that draws and bubbles queued after destruction add nothing to the map.
     */
    private boolean isFinish = false;
    //标记，在地图刷新完之后再刷新
    private boolean isRefreshOver = false;
    //标记，若从车辆详情回来，仍然开启定时器
    private boolean isDetailback = false;
    /**
     * Bean of the selected vehicle, used to uncheck or remove its bubble when another marker is
     * clicked.
     */
    private GoogleMapMarkerBean preGoogleMapMarkerBean;
    private Map<String, String> currentDev;
    /**
     * User location from the location listener; it stays null until the first fix, and until then
     * the bottom panel shows the locate-fail text.
     */
    private LatLng currentPoint;
    private VehicleMapPresenter presenter;
    private LinearLayout ll_bottom;
    private TextView tv_dev_name;
    private TextView tv_distance;
    private TextView tv_address;
    /**
     * IMEI of the vehicle that was selected before a refresh; drawMarker looks for it among the
     * new devices so it can select that vehicle again.
     */
    private String preImei;



    /**
     * Auto-refresh loop. Each pass re-requests data, then schedules the next pass 20000 ms later.
     * A pass is skipped while a previous draw has not set isRefreshOver; the next pass still comes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRefreshOver) {
                mHandler.sendEmptyMessageDelayed(0, 20000);
                return;
            }

            // Cleared before the request so that neither a later pass nor the refresh button
            // starts another request until drawMarker finishes.
            isRefreshOver = false;
            //获取当前选中车辆的imei
            if (hasSingleBubbleChecked && currentDev != null) {
                preImei = currentDev.get("imei");
            } else {
                preImei = null;
            }

            // The presenter answers through onImeiLoginData or onMapListData, and both of them end
            // in setData(data), which is a refresh redraw.
            if (isImeiLogin) {
                presenter.getImeiLoginData(loginImei);
            } else {
                presenter.getMapListData(mAccountId);
            }

            mHandler.sendEmptyMessageDelayed(0, 20000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list_google_map;
    }

    @Override
    public void initView() {
        initMapView();
        initBottomView();
    }


    /**
     * Entry used by both presenter list callbacks; it redraws the map as a refresh.
     */
    public void setMapFragmentData(List<Map<String, String>> data) {
        setData(data);
    }

    /**
     * Removes every map marker, empties both lists and drops the selection; ll_bottom must already
     * be set by initBottomView. Passing false also lets the next draw recenter on its first
     * device.
     */
    private synchronized void recoverOriginStatus(boolean isRefresh) {
        if (googleMap != null) {
            googleMap.clear();
        }

        shownDevList.clear();
        markerBeanList.clear();
        preGoogleMapMarkerBean = null;
        currentDev = null;
        ll_bottom.setVisibility(View.INVISIBLE);
        if (!isRefresh) isFirstDev = true;

    }


    @Override
    public VehicleMapPresenter createPresenter() {
        return new VehicleMapPresenter(getContext());
    }

    @Override
    public VehicleMapView createView() {
        // Presenter results arrive here; both list callbacks redraw as a refresh, so the selected
        // vehicle stays selected if its IMEI is still in the new data.
        return new VehicleMapView() {
            @Override
            public void onVehicleList(NewCarListModel data) {

            }

            @Override
            public void onImeiLoginData(List<Map<String, String>> data) {
                setMapFragmentData(data);
            }

            @Override
            public void onMapListData(List<Map<String, String>> data) {
                setMapFragmentData(data);
            }

            @Override
            public void onVehicleAddress(String address) {
                // Answer to getVehicleAddress; the detail button later copies this text into the
                // event as gpsAddress.
                tv_address.setText(address);
            }
        };
    }

    @Override
    public void initData() {
        presenter = getPresenter();

    }


    /**
     * Refresh entry: it clears the map but leaves isFirstDev unchanged, so the camera is not moved
     * to the first device again.
     */
    public void setData(List<Map<String, String>> data) {
        recoverOriginStatus(true);
        processDeviceList(data, true);
    }

    /**
     * 设置需要进行展示的设备列表
     * 接收目标设备数据
     *
     * @param accountId 账号id
     * @param devList   设备列表数据结果
     */
    public void setData(int accountId, List<Map<String, String>> devList) {
        // Full reload: recoverOriginStatus(false) sets isFirstDev, so the first drawn device
        // becomes the map center and the device point.
        mAccountId = accountId;
        recoverOriginStatus(false);
        processDeviceList(devList, false);
    }

    private void processDeviceList(List<Map<String, String>> devList, final boolean isRefresh) {
        drawDevsMarker(devList, isRefresh);
    }

    //isRefresh:是否刷新
    private void drawDevsMarker(List<Map<String, String>> devList, boolean isRefresh) {
        // A device is kept only if it has both keys and its lat is not the text "0"; for example
        // lat "0" with lng "113.9" is dropped, while lat "0.0" is kept because the check compares
        // text.
        for (int i = 0; i < devList.size(); i++) {
            Map<String, String> current = devList.get(i);
            if (current.containsKey("lat") && current.containsKey("lng")) {
                if (!"0".equals(current.get("lat"))) {
                    shownDevList.add(current);
                }
            }
        }
        judgeCanDrawMarker(isRefresh);

    }

    private void judgeCanDrawMarker(final boolean isRefresh) {
        // Before onMapReady googleMap is null, so the draw is tried once more after 3000 ms; if
        // the map is still not ready then, nothing is drawn and isRefreshOver keeps its value.
        if (googleMap != null) {
            drawMarker(isRefresh);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (googleMap != null) {
                        drawMarker(isRefresh);
                    }
                }
            }, 3000);
        }
    }


    /**
     * Synchronized on this fragment, like recoverOriginStatus.
     */
    private synchronized void drawMarker(boolean isRefresh) {
        if (isFinish)return;

        List<LatLng> includeList = new ArrayList<>();
        int index = -1;
        // index stays -1 unless this is a refresh and the remembered IMEI is found; if several
        // devices share that IMEI, the last one wins.
        for (int i = 0; i < shownDevList.size(); i++) {
            Map<String, String> devInfo = shownDevList.get(i);
            // Each device map needs an "imei" value here, because equals is called on it.
            if (isRefresh && preImei != null && devInfo.get("imei").equals(preImei)) {
                index = i;
            }
            //获取每台车的MarkerOptions
            MarkerOptions markerOptions = VehicleListGgMapUtil.getVehicleMarkerOptions(devInfo);
            Marker marker = googleMap.addMarker(markerOptions);
            // The tag is the list index that the click listener reads back.
            marker.setTag(i);
            String lat = devInfo.get("lat");
            String lng = devInfo.get("lng");
            //收集需要包含在视野内的经纬度点
            if (!CommonUtils.isStringZero(lat) || !CommonUtils.isStringZero(lng)) {
                double dLat = CommonUtils.getDoubleFromString(lat);
                double dLng = CommonUtils.getDoubleFromString(lng);
                includeList.add(new LatLng(dLat, dLng));
            }
            // A non-numeric or null lat or lng reads as 0, as in the marker options and just above.
            LatLng devPoint = new LatLng(CommonUtils.getDoubleFromString(devInfo.get("lat")), CommonUtils.getDoubleFromString(devInfo.get("lng")));
            if (isFirstDev) {
                isFirstDev = false;
                mapMaster.setCenter(devPoint);
                mapMaster.setDevPoint(devPoint);
            }
            GoogleMapMarkerBean markerBean = new GoogleMapMarkerBean();
            markerBean.setVehicleMarker(marker);
            markerBean.setDevPoint(devPoint);
            markerBean.setIndex(i);

            // The list is empty after recoverOriginStatus, so inserting at i appends, which keeps
            // bean i paired with shownDevList entry i.
            markerBeanList.add(i, markerBean);

        }

        //开启气泡
        if (isAllBubbleShown) {
            // Bubbles come after every bean exists, because drawPointedBubble looks beans up by
            // index.
            setAllBubbleShown();
        }

        //如果刷新，在当前开启气泡
        if (index != -1) {
            // Restores the remembered vehicle after a refresh: its bubble is shown as checked, it
            // becomes the selected bean, and the panel and address are updated.
            ll_bottom.setVisibility(View.VISIBLE);
            GoogleMapMarkerBean curMarkerBean = markerBeanList.get(index);
            // With all bubbles shown this bean may already have a bubble, in which case it is only
            // marked as checked.
            if (curMarkerBean.getBubbleMarker() == null) {
                drawPointedBubble(index, true);
            } else {
                LogUtils.e("###############不应该走这步");
                curMarkerBean.setMarkerChecked(true);
            }

            preGoogleMapMarkerBean = curMarkerBean;
            currentDev = shownDevList.get(index);
            setDevInfoOnBottomView(currentDev);
            presenter.getVehicleAddress(currentDev.get("imei"));
        }

        // Fits the camera to the collected points through mapMaster.
        mapMaster.includeLatLngList(includeList);
        // Opens the gate for the next timer pass or refresh tap.
        isRefreshOver = true;
    }

    private void setAllBubbleShown(){
        // With more than 30 devices, a bubble is drawn at each index returned by
        // randomDistinctNumbers(1, size - 1, 30); with 30 or fewer devices, each device gets an
        // unchecked bubble.
        if (shownDevList.size() > 30) {
            int[] randomNumArray = com.ww.adas.utils.CommonUtils.randomDistinctNumbers(1, shownDevList.size() - 1, 30);
            for (int i = 0; i < randomNumArray.length; i++) {
                drawPointedBubble(randomNumArray[i], false);
            }
        } else {
            for (int i = 0; i < shownDevList.size(); i++) {
                drawPointedBubble(i, false);
            }
        }
    }

    /**
     * Adds a name bubble at the point stored in the bean; if index belongs to the selected bean,
     * that bean is only marked as checked and no new bubble is added.
     */
    private void drawPointedBubble(int index, boolean isChecked) {
        if (isFinish)return;

        if (preGoogleMapMarkerBean != null && preGoogleMapMarkerBean.getIndex() == index) {
            preGoogleMapMarkerBean.setMarkerChecked(true);
            return;
        }
        GoogleMapMarkerBean markerBean = markerBeanList.get(index);
        Map<String, String> devInfo = shownDevList.get(index);
        LatLng devPoint = markerBean.getDevPoint();
        // A new generator is made for each bubble and stored in the bean along with the device
        // name.
        IconGenerator  iconGenerator = new IconGenerator(getContext());
        MarkerOptions bubbleOption = VehicleListGgMapUtil.getBubbleOption(devPoint, devInfo.get("name"), isChecked,iconGenerator);
        Marker bubbleMarker = googleMap.addMarker(bubbleOption);
        bubbleMarker.setTag(index);
        markerBean.setBubbleMarker(bubbleMarker);
        markerBean.setIconGenerator(iconGenerator);
        markerBean.setDevName(devInfo.get("name"));
    }

    /**
     * Must run before any setData, because recoverOriginStatus and drawMarker both use ll_bottom.
     */
    private void initBottomView() {
        ll_bottom = findViewById(R.id.ll_dev_info);
        tv_dev_name = findViewById(R.id.tv_map_distribution_dev_name);
        tv_distance = findViewById(R.id.tv_map_distribution_distance);
        tv_address = findViewById(R.id.tv_map_distribution_dev_address);


    }

    private void initMapView() {
        // The map arrives asynchronously in onMapReady, so googleMap stays null until then.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_vehicle_list);
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to mapMaster, which is created in onMapReady.
        mapMaster.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From this point drawMarker can run; mapMaster is shared by drawing, the click listener
        // and the permission result.
        this.googleMap = googleMap;
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        ImageButton mapTypeButton = findViewById(R.id.ib_list_chg_map_type);
        ImageButton trafficButton = findViewById(R.id.ib_list_traffic);
        ImageButton locationTypeButton = findViewById(R.id.ib_list_location_type);

        // Sets zoom 12 and hands the three buttons to GoogleMapMaster; startLocation(this) starts
        // locating, and the listener stores each fix in currentPoint for the distance text.
        mapMaster.setMapUi()
                .setZoom(12)
                .setMapTypeChange(mapTypeButton)
                .setTrafficChange(trafficButton)
                .setCenterPointChange(locationTypeButton)
                .startLocation(this)
                .setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {

                    @Override
                    public void onSuccess(LatLng curPoint) {
                        currentPoint = curPoint;
                    }
                });

        // The listeners need googleMap, so they are set only after it exists.
        initListener();
    }

    private void initListener() {
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Vehicle and bubble markers both carry the same Integer index, so tapping either
                // one selects the same device; a marker without a tag is ignored.
                Integer index = (Integer) marker.getTag();
                if (index != null) {

                    LogUtils.e("#############index=" + index);
                    if (ll_bottom.getVisibility() == View.INVISIBLE) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }

                    GoogleMapMarkerBean googleMapMarkerBean = markerBeanList.get(index);

                    //在所有气泡展示状态下不做其他气泡的移除操作
                    if (googleMapMarkerBean.getBubbleMarker() == null) {
                        drawPointedBubble(index, true);
                    } else {
                        googleMapMarkerBean.setMarkerChecked(true);
                    }

                    // The previously selected bean loses only its checked look while all bubbles
                    // are shown; otherwise its bubble is removed.
                    if (preGoogleMapMarkerBean != null && preGoogleMapMarkerBean != googleMapMarkerBean) {
                        if (isAllBubbleShown) {
                            preGoogleMapMarkerBean.setMarkerChecked(false);
                        } else {
                            preGoogleMapMarkerBean.removeBubbleMarker();
                        }
                    }
                    preGoogleMapMarkerBean = googleMapMarkerBean;
                    currentDev = shownDevList.get(index);
                    setDevInfoOnBottomView(currentDev);
                    presenter.getVehicleAddress(currentDev.get("imei"));

                    // Non-numeric coordinates read as 0 for this point.
                    mapMaster.setDevPoint(new LatLng(CommonUtils.getDoubleFromString(currentDev.get("lat")), CommonUtils.getDoubleFromString(currentDev.get("lng"))));
                    hasSingleBubbleChecked = true;
                }
                // Returning false lets the map also run its default marker click handling.
                return false;
            }
        });

        final ImageButton ib_bubble_show = findViewById(R.id.ib_bubble_show);
        ib_bubble_show.setActivated(isAllBubbleShown);
        ib_bubble_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllBubbleShown = !isAllBubbleShown;
                // Turning bubbles on hides the panel and draws them; turning them off removes
                // every bubble and clears the selection, so the next refresh does not select any
                // device again.
                if (isAllBubbleShown) {
                    ll_bottom.setVisibility(View.INVISIBLE);
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.open_bubble_show));
                    setAllBubbleShown();
                } else {
                    ll_bottom.setVisibility(View.INVISIBLE);
                    ToastUtils.show(getApplicationContext(), getStringRes(R.string.close_bubble_show));
                    for (GoogleMapMarkerBean markerBean : markerBeanList) {
                        markerBean.removeBubbleMarker();
                    }
                    currentDev = null;
                    preGoogleMapMarkerBean = null;
                    hasSingleBubbleChecked = false;
                }
                ib_bubble_show.setActivated(isAllBubbleShown);
            }
        });

        ImageButton ib_list_refresh = findViewById(R.id.ib_list_refresh);
        ib_list_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a draw is pending; the result comes back through the view
                // callbacks and ends in drawMarker, which opens the gate again.
                if (!isRefreshOver)return;

                isRefreshOver = false;

                //记录当前点击的车辆imei
                //获取当前选中车辆的imei
                if (hasSingleBubbleChecked && currentDev != null) {
                    preImei = currentDev.get("imei");
                } else {
                    preImei = null;
                }

                if (isImeiLogin) {
                    presenter.getImeiLoginData(loginImei);
                } else {
                    presenter.getMapListData(mAccountId);
                }
            }
        });

        findViewById(R.id.tv_map_distribution_to_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRefreshOver)return;

                // A device with isNeedPay equal to 1 only shows the overdue tip; Integer.parseInt
                // throws if the value is not a number.
                if (currentDev.containsKey("isNeedPay") && Integer.parseInt(currentDev.get("isNeedPay")) == 1) {
                    ToastUtils.show(getContext(), getStringRes(R.string.overdue_dev_tips));
                    return;
                }
                // Copies selected device fields plus the address shown in the panel and posts them
                // as a sticky EventBus event, so DeviceDetailActivity can read them after it
                // starts.
                Map<String, String> devMap = new HashMap<>();
                devMap.put("imei", currentDev.get("imei"));
                devMap.put("name", currentDev.get("name"));
                devMap.put("status", currentDev.get("status"));
                devMap.put("statusTime", currentDev.get("statusTime"));
                devMap.put("heartTime", currentDev.get("heartTime"));
                devMap.put("gpsTime", currentDev.get("gpsTime"));
                devMap.put("lat", currentDev.get("lat"));
                devMap.put("lng", currentDev.get("lng"));
                devMap.put("iconType", currentDev.get("iconType"));
                devMap.put("gpsAddress", tv_address.getText().toString());

                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, devMap));
                moveTo(DeviceDetailActivity.class, false);
                // Makes onStart restart the timer when the user returns from the detail screen.
                isDetailback =  true;
            }
        });
    }

    //更新底部车辆信息
    private void setDevInfoOnBottomView(Map<String, String> devInfo) {
        tv_dev_name.setText(devInfo.get("name"));
        // A null location or a longitude of exactly 0 counts as not located.
        if (currentPoint == null || currentPoint.longitude == 0) {
            tv_distance.setText(getStringRes(R.string.locate_fail));
        } else {
            String distanceStr = "";
            try {
                // Double.parseDouble throws on null or non-numeric coordinates, and the catch then
                // leaves the previous distance text unchanged.
                LatLng devPoint = new LatLng(Double.parseDouble(devInfo.get("lat")), Double.parseDouble(devInfo.get("lng")));
                Double distance = GgMapCalculateUtils.getGoogleDistance(currentPoint, devPoint);

                // Above 1000 m the distance shows as whole kilometres, otherwise as whole metres;
                // for example 2600 gives "3km" because %.0f rounds, and 850 gives "850m".
                if (distance > 1000) {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance / 1000) + "km";
                } else {
                    distanceStr = getStringRes(R.string.distance_to_you) + String.format("%.0f", distance) + "m";
                }
                tv_distance.setText(distanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void processEvente(boolean isVisible) {
        if (isVisible) {
            // The timer starts only when the cached "map_refresh" setting is -1. Hiding the
            // fragment always cancels it. A tick still queued (no onStop removes it on the way to
            // the detail) is replaced, so only one loop runs.
            mHandler.removeMessages(0);
            if(Acache.get().getInt("map_refresh") == -1)
                mHandler.sendEmptyMessageDelayed(0, 20000);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Cleared on every call, so only the first onStart after the detail screen calls this
        // method again.
        isDetailback = false;
    }

    @Override
    public void onStart() {
        // Returning from the detail screen runs onStart, which restarts the timer through
        // processEvente(true).
        if(isDetailback){
            processEvente(true);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // isFinish stops further drawing, and removing every message ends the refresh loop.
        isFinish = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
