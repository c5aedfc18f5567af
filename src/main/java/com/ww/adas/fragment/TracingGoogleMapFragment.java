/*
 * Shows one tracked vehicle on a Google map, filled first from a sticky event and then from a
 * server poll every 10 seconds. initView binds the views and registers with the bus so the event's
 * device data arrives. It then titles the screen with the device name and shows the event's
 * status, address and time. Everything that needs the map waits for onMapReady, which configures
 * the map, adds the vehicle and start markers, starts polling and wires navigation. Each
 * successful reply updates the labels and distance, swaps the icon when the status changes and
 * animates the marker.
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.GgMapCalculateUtils;
import com.ww.adas.utils.GgMapVehicleMoveUtil;
import com.ww.adas.utils.GoogleMapMaster;
import com.ww.adas.utils.MapUtil;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.utils.TracingUtil;
import com.ww.adas.utils.VehicleIconUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TracingGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Created in onMapReady, together with googleMap.
     */
    private GoogleMapMaster mapMaster;
    private GoogleMap googleMap;
    private String imei,devName;
    private int status,iconType,course;
    /**
     * prePoint is the last position the marker was moved to and the start of the next animation.
     * mDevPoint is the latest device position, used for route planning and navigation.
     */
    private LatLng mDevPoint,prePoint;
    /**
     * Phone position from the location listener. It stays null until the first fix, so the
     * distance text is not set before then.
     */
    private LatLng loclPoint;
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
    private Marker devMarker;
    /**
     * Last status the icon was drawn for, so the icon is rebuilt only when a poll reports a
     * different status.
     */
    private int preStatus;
    /**
     * These are the starting label values. They stay empty and zero unless the sticky event
     * supplies them.
     */
    private String devStatusStr= "";
    private String devAddress = "";
    private Long devGpsTime = 0L;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initView() {
        ButterKnife.bind(this, getContentView());
        // Registering must come before initTitleBar and initData, because the sticky event
        // delivered inside register supplies the device name, position and status they read.
        EventBus.getDefault().register(this);
        initTitleBar();
        initData();
        SupportMapFragment supportMapFragment= (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_tracing);
        // getMapAsync defers all map work to onMapReady, so marker creation and polling start only
        // after the map is ready.
        supportMapFragment.getMapAsync(this);
        handleEventData();
    }
    private void initData() {
       // Seeds the move and status baselines from the event, so an unchanged first poll neither
       // animates nor swaps the icon.
       prePoint = mDevPoint;
       preStatus = status;
    }

    /**
     * Sticky subscription: the last posted event arrives during register, and events of any other
     * type are ignored.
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
    private void initTitleBar() {
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.tracing_head);
        ToolBarManager manager = new ToolBarManager(getActivity(), toolbar);
        // The title is the device name taken from the event.
        manager.setTitle(devName);
        manager.showBackIcon(true);
    }

    private void getDataFromServer() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // mapType here is "0", while the Baidu screen sends "1". v is the current time in whole
        // seconds, e.g. 1234567 ms becomes "1234".
        params.put("mapType", "0");
        params.put("isNeedAddress", "true");
        params.put("v", new Date().getTime() / 1000 + "");
        RetrofitUtil.getNetSrvice()
                .getDeviceInfo(params)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean deviceDetailBean) {
                        // A reply with a non-zero result code is dropped without notice, and a
                        // failure is only logged. Polling continues either way.
                        if (deviceDetailBean.getResultBean().getCode() == 0) {
                            handleServiceData(deviceDetailBean);
                        }

                    }
                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    private void handleEventData() {
        tv_trace_status.setText(devStatusStr);
        tv_trace_address.setText(devAddress);
        tv_trace_time.setText(sdf.format(new Date(devGpsTime)));
        // Distance is shown only after a location fix with a non-zero longitude. A fix lying
        // exactly on longitude 0 is treated as no fix.
        if (loclPoint != null && loclPoint.longitude != 0){
            try {
                Double distance = GgMapCalculateUtils.getGoogleDistance(loclPoint, mDevPoint);
                String strDistance;
                // Above 1000 metres the value is shown in whole kilometres, otherwise in whole
                // metres. %.0f rounds half up, so 2500 gives "3km" and 999.6 gives "1000m", while
                // exactly 1000 stays "1000m".
                if (distance > 1000) {
                    strDistance = String.format("%.0f", distance / 1000);
                    strDistance = getStringRes(R.string.distance_to_you) + strDistance + "km";
                } else {
                    strDistance = String.format("%.0f", distance);
                    strDistance = getStringRes(R.string.distance_to_you) + strDistance + "m";
                }
                tv_trace_distance.setText(strDistance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void handleServiceData(DeviceDetailBean deviceDetail) {
        // Runs only from polling, which starts in onMapReady, so devMarker and mapMaster already
        // exist here.
        tv_trace_status.setText(TracingUtil.getStatus(deviceDetail, getContext()));
        ///状态变化时更新设备图标
        int newStatus = deviceDetail.getDeviceStatusBean().getStatus();
        if (preStatus != newStatus) {
            preStatus = newStatus;
            // The new icon is chosen from the reported status together with the iconType taken
            // from the event.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(newStatus, iconType));
            devMarker.setIcon(bitmap);
        }
        ///更新设备地址
        String address = deviceDetail.getGpsAddress() == null ?  getStringRes(R.string.no_dev_location) : deviceDetail.getGpsAddress();
        tv_trace_address.setText(address);
        ///更新日期时间
        Long gpsTime = deviceDetail.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(sdf.format(new Date(gpsTime)));
        /////更新距离手机远近
        double latitude = Double.parseDouble(deviceDetail.getDeviceStatusBean().getLat());
        double longitude = Double.parseDouble(deviceDetail.getDeviceStatusBean().getLng());
        LatLng devPoint = new LatLng(latitude, longitude);
        mDevPoint = devPoint;
        mapMaster.setDevPoint(devPoint);
        // Applies the same distance rule as handleEventData, but to the freshly parsed point.
        if (loclPoint != null && loclPoint.longitude != 0) {
            try {
                Double distance = GgMapCalculateUtils.getGoogleDistance(loclPoint, devPoint);
                String strDistance;
                if (distance > 1000) {
                    strDistance = String.format("%.0f", distance / 1000);
                    strDistance = getStringRes(R.string.distance_to_you) + strDistance + "km";
                } else {
                    strDistance = String.format("%.0f", distance);
                    strDistance = getStringRes(R.string.distance_to_you) + strDistance + "m";
                }
                tv_trace_distance.setText(strDistance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ///////handle marker移动
        handleDevMove(devPoint);        
    }
    //设备移动
    private void handleDevMove(LatLng point) {
        // The check uses exact equality on both coordinates. An unmoved device causes no
        // animation, recentring or button change.
        if (prePoint != null && prePoint.longitude == point.longitude && prePoint.latitude == point.latitude) {
            return;
        }
        GgMapVehicleMoveUtil.handleVehicleMove(devMarker, prePoint, point, googleMap);
        // The baseline advances only after the animation has started from the old point.
        prePoint = point;

        ///////判断是否移动屏幕位置
        mapMaster.setCenterIfOutScreen(point);
        // Marks the locate button activated after a real move, and only if it is not already
        // active.
        if (!ib_trace_location.isActivated()) {
            ib_trace_location.setActivated(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the map master.
        mapMaster.setRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * message 1 triggers a fetch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://每10秒刷新数据
                    getDataFromServer();
                    break;
            }
            // Reschedules after every message, so polling runs every 10 s from the first message
            // until onDestroy clears the queue.
            mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    };
    

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        ImageButton ibMapTypeBtn = findViewById(R.id.ib_trace_chg_map_type);
        ImageButton ibTraffic = findViewById(R.id.ib_trace_traffic);
        // The master chain sets zoom and map UI, wires the map-type, traffic and locate buttons
        // and starts location for this fragment.
        mapMaster = GoogleMapMaster.getInstance(googleMap);
        mapMaster
                .setMapUi()
                .setZoom(16)
                .setMapTypeChange(ibMapTypeBtn)
                .setTrafficChange(ibTraffic)
                .setCenterPointChange(ib_trace_location)
                .startLocation(this)
                .setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {
                    @Override
                    public void onSuccess(LatLng point) {
                        // Each fix replaces the phone position and plans a route to the latest
                        // device position. The distance text updates on the next poll, not here.
                        loclPoint = point;
                        mapMaster.startRoutePlan(mDevPoint);
                    }
                });
        // This camera zoom to 18 is applied after the master's chain, which included setZoom(16).
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(18));   
        // Without a position from the event, the master gets neither a device point nor a centre.
        // The markers below are still created from whatever mDevPoint and prePoint hold.
        if (mDevPoint != null) {
            mapMaster.setDevPoint(mDevPoint);
            mapMaster.setCenter(mDevPoint);
        }
        devMarker = mapMaster.addVehicleMarker(status,iconType,mDevPoint,course);
        mapMaster.addNormalMarker(prePoint,R.drawable.ic_location_point);
        // Polling starts only now, after devMarker exists, so handleServiceData can update it.
        mHandler.sendEmptyMessage(1);
        initListener();
    }

    private void initListener() {
        ImageView ivTraceNav = findViewById(R.id.iv_trace_nav);
        ivTraceNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This navigation needs only the device position. Its coordinates go to
                // MapUtil.openNav with an empty final argument.
                if (mDevPoint == null) return;
                MapUtil.openNav(getContext(), mDevPoint.latitude,mDevPoint.longitude,"");
            }
        });
    }
    
    
    @Override
    public void onDestroy() {
        // The polling loop and the bus subscription end with the screen, as on the Baidu screen.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_map_tracing;
    }
    
}
