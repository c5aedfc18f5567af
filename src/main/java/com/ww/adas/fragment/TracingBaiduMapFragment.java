/*
 * Shows one tracked vehicle on a Baidu map and keeps it current. The device's identity, position,
 * icon data and last known status, address and GPS time come from a sticky event that arrives when
 * initView registers with the bus. initView then builds the map, draws the vehicle and a start
 * marker, fills the labels and starts a Handler loop that fetches device info every 10 seconds.
 * Each successful reply updates the labels, swaps the icon when the status changes and animates
 * the marker to the new position. A location listener records the phone's position, plans a route
 * to the device and shows the distance, and the navigation button routes from that position to the
 * device.
 */
package com.ww.adas.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.nav.BaiduNavHelper;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.BaiduMapMaster;
import com.ww.adas.utils.BaiduMapVehicleMoveUtil;
import com.ww.adas.utils.GeoHasher;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.utils.TracingUtil;
import com.ww.adas.utils.VehicleIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图页面 -- 追踪
 */
public class TracingBaiduMapFragment extends BaseFragment{   
    /**
     * These public view fields are filled by the generated binding class during ButterKnife.bind
     * in initView, and are null before that call.
     */
    @BindView(R.id.ib_trace_location)
    public ImageButton ib_trace_location;
    @BindView(R.id.tv_trace_status)
    public TextView tv_trace_status;
    @BindView(R.id.tv_trace_distance)
    public TextView tv_trace_distance;
    @BindView(R.id.tv_trace_address)
    public TextView tv_trace_address;
    @BindView(R.id.tv_trace_time)
    public TextView tv_trace_time;
    /**
     * Formats millisecond timestamps in the default time zone. One instance is shared by
     * handleEventData and handleServiceData.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * These are the starting label values. They stay empty and zero unless the sticky event
     * supplies them.
     */
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    /**
     * Set in initMapView and then used by initData, marker creation, polling updates and
     * onDestroy, so initMapView must run before all of them.
     */
    private BaiduMapMaster mapMaster;
    private BaiduMap mBaiduMap;
    private String imei, devName;
    private int status, iconType, course;
    /**
     * prePoint is the last position the marker was moved to: handleDevMove compares against it and
     * animates from it. mDevPoint is the latest known device position, read by route planning,
     * distance and navigation.
     */
    private LatLng prePoint, mDevPoint;
    /**
     * Phone position from the latest location fix. It stays null until the first fix, so the
     * navigation button does nothing before then.
     */
    private LatLng loclPoint;
    /**
     * Last status the icon was drawn for, so the icon is rebuilt only when a poll reports a
     * different status.
     */
    private int preStatus;
    private Marker devMarker;
    private BaiduNavHelper navHelper;
    @BindView(R.id.distance)
    TextView distanceTv;

    /**
     * Sticky subscription: the bus hands over the last posted event during register in initView,
     * so these fields are filled before initData and marker creation read them. Events of any
     * other type are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            if (event.getType() == EventTable.VEHICLE_DETAIL_2_TRACING) {
                imei = event.getString("imei");
                devName = event.getString("gpsDevName");
                mDevPoint = event.getObject("point", LatLng.class);
                iconType = event.getInt("iconType");
                course = event.getInt("iconCourse");
                status = event.getInt("iconStatus");
                devStatusStr = event.getString("devStatusStr");
                devAddress = event.getString("devAddress");
                devGpsTime = event.getLong("devGpsTime");
            }
        }
    }

    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    /**
     * Centres the map on the event's position and seeds the move and status baselines. A first
     * poll that returns the same point and status then changes nothing on the map.
     */
    public void initData() {
        mapMaster.setCenter(mDevPoint);
        prePoint = mDevPoint;
        preStatus = status;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initView() {
        // The order matters. Binding comes first so the views exist, and registering comes next so
        // the sticky event fills the fields. initMapView runs before initData because initData
        // needs mapMaster. The marker is created before the first poll so handleServiceData has a
        // devMarker to update.
        ButterKnife.bind(this, getContentView());
        EventBus.getDefault().register(this);
        initTitleBar();
        initMapView();
        initData();
        devMarker = mapMaster.addVehicleMarker(status, iconType, mDevPoint, course);
        // A fixed point marker stays at the starting position while the vehicle marker moves away
        // from it.
        mapMaster.addNormalMarker(prePoint,R.drawable.ic_location_point);
        handleEventData();
        // Message 1 fetches at once, and the handler then keeps rescheduling itself every 10
        // seconds.
        mHandler.sendEmptyMessage(1);
        initNav();
        initListener();
    }

    private void initTitleBar() {
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.tracing_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), toolbar);
        manager.setTitle("追踪");
        manager.showBackIcon(true);
    }

    private void initListener() {
        ImageView ivTraceNav = findViewById(R.id.iv_trace_nav);
        ivTraceNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation needs both ends, so a tap before the first location fix, or without a
                // device position, is ignored.
                if (mDevPoint == null || loclPoint == null) return;
                LogUtils.e("devicePoint = " + new Gson().toJson(mDevPoint));
                LogUtils.e("locationPoint = " + new Gson().toJson(loclPoint));
                navHelper.startNav(loclPoint,mDevPoint);
            }
        });
    }

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", "1");
        params.put("isNeedAddress", "true");
        // v is the current time in whole seconds, e.g. 1234567 ms becomes "1234". mapType here is
        // "1", while the Google screen sends "0".
        params.put("v", new Date().getTime() / 1000 + "");
        RetrofitUtil.getNetSrvice()
                .getDeviceInfo(params)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean mDeviceDetailBean) {
                        // A reply with a non-zero result code is dropped without notice, and a
                        // failure is only logged. Polling goes on either way because the Handler
                        // reschedules itself.
                        if (mDeviceDetailBean.getResultBean().getCode() == 0){
                            handleServiceData(mDeviceDetailBean);
                        } 
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    /**
     * Shows the values carried by the sticky event so the labels are filled before the first poll
     * returns. Without the event, the time label shows epoch zero formatted.
     */
    private void handleEventData() {
        tv_trace_status.setText(devStatusStr);
        tv_trace_address.setText(devAddress);
        tv_trace_time.setText(sdf.format(new Date(devGpsTime)));
    }

    private void handleServiceData(DeviceDetailBean deviceDetail) {
        tv_trace_status.setText(TracingUtil.getStatus(deviceDetail, getContext()));
        // 状态变化时更新设备图标
        int newStatus = deviceDetail.getDeviceStatusBean().getStatus();
        if (preStatus != newStatus) {
            preStatus = newStatus;
            // The new icon is chosen from the reported status together with the iconType taken
            // from the event.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(newStatus,iconType));
            devMarker.setIcon(bitmap);
        }

        //更新设备地址
        String address = deviceDetail.getGpsAddress() == null ? getStringRes(R.string.no_dev_location) : deviceDetail.getGpsAddress();
        tv_trace_address.setText(address);
        // 更新设备状态时间
        Long gpsTime = deviceDetail.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));
       
        // Coordinates arrive as strings, and Double.parseDouble throws on a null or non-numeric
        // value. A malformed value therefore stops the update here, after the labels above are
        // already set.
        double latitude = Double.parseDouble(deviceDetail.getDeviceStatusBean().getLat());
        double longitude = Double.parseDouble(deviceDetail.getDeviceStatusBean().getLng());
        LatLng devPoint = new LatLng(latitude, longitude);        
        mDevPoint = devPoint;
        // mDevPoint and the master both receive the new point before the move, so later route
        // plans and distances use it.
        mapMaster.setDevPoint(devPoint);
        handleDevMove(devPoint);
    }

    private void handleDevMove(LatLng point) {
        // The check uses exact equality on both coordinates. An unmoved device causes no
        // animation, recentring or button change, while any tiny difference counts as movement.
        if (prePoint != null && (prePoint.longitude == point.longitude && prePoint.latitude == point.latitude)) { 
            return;
        }
        // 移动动画
        BaiduMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, point, mBaiduMap);
        // The baseline advances only after the animation has started from the old point.
        prePoint = point;

        ///////判断是否移动屏幕位置
        mapMaster.setCenterIfOutScreen(point);
        // Marks the locate button activated after a real move. The check skips setting it again
        // when it is already active.
        if (!ib_trace_location.isActivated()) {
            ib_trace_location.setActivated(true);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Every message, whatever its what, schedules another message 1 ten seconds later, so the loop
     * runs until onDestroy clears the queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://handle 10秒刷新数据获取数据
                    getDataFromServer();
                    break;
            }
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    };

    /**
     * 初始化地图控制类
     */
    private void initMapView() {
        mMapView = findViewById(R.id.tracing_mapview);
        mBaiduMap = mMapView.getMap();
        ImageButton ibMapTypeBtn = findViewById(R.id.ib_trace_chg_map_type);
        ImageButton ibTraffic = findViewById(R.id.ib_trace_traffic);

        // The master chain wires the map-type, traffic and locate buttons and starts location. The
        // listener then runs on each fix the master reports.
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster
                .setMapUi()
                .setMapTypeChange(ibMapTypeBtn)
                .setTrafficChange(ibTraffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(getContext())
                .setOnBaiduLocationListener(new BaiduMapMaster.OnBaiduLocationListener() {
                    @Override
                    public void onSuccess(BDLocation bdLocation) {
                        // Each fix replaces the phone position, plans the route to the device
                        // again and refreshes the distance text.
                        loclPoint = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                        // mDevPoint comes from the sticky event, then from each poll; if that event
                        // never arrived, this call and the distance line below get null.
                        mapMaster.startRoutePlan(mDevPoint);
                        //底部显示距离
                        double distance = GeoHasher.GetDistance(bdLocation.getLatitude(),bdLocation.getLongitude(),mDevPoint.latitude,mDevPoint.longitude);
                        LogUtils.e("distance = " + distance);
                        // For right-to-left languages the number is appended after the label text.
                        // For all others it is substituted into the label as a format string.
                        if (LanguageUtil.isRTL()) {
                            distanceTv.setText(getStringRes(R.string.alarm_msg_distance) +
                                     TimeUtils.getDefaultDoubleFormat(distance));
                        } else {
                            distanceTv.setText(String.format(getStringRes(R.string.alarm_msg_distance),
                                                     TimeUtils.getDefaultDoubleFormat(distance)));
                        }
                    }
                });
    }

    
     @Override
     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         // Permission results go to the navigation helper, which exists only once initView has
         // reached initNav.
         if (navHelper != null)navHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
     }

    /**
     * 销毁时调用 MapView.onDestroy()
     */
    @Override
    public void onDestroy() {
        // Map resources are released first. Then the pending poll messages are dropped so no fetch
        // runs after destroy, and finally the bus subscription and navigation helper are released.
        mapMaster.onContexDestroy();
        mMapView.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (navHelper != null) navHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baidu_map_tracing;
    }
}
