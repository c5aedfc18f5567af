/*
 * Shows one alarm's details over a Google map. Alarm data first arrives through a sticky EventBus
 * event: it fills the fields that handleEnterData shows as a local preview, and it supplies the id
 * that request uses to fetch the full record. render draws that record only once the map exists.
 * It keeps the record so that onMapReady and the first location fix can draw it again, and it adds
 * the distance text and the user's marker only when a location is known. Map lifecycle calls and
 * the traffic and satellite buttons are passed on to GoogleMapManager.
 */
package com.ww.adas.fragment;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.AlarmDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.google.GoogleMapManager;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.AlarmUtils;
import com.ww.adas.utils.GeoHasher;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmInfoGoogleFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.type)
    TextView typeTv;
    @BindView(R.id.distance)
    TextView distanceTv;
    @BindView(R.id.loaction)
    TextView loactionTv;
    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.tv_over_speed)
    TextView tv_over_speed;
    @BindView(R.id.fence_name_tv)
    TextView fenceNameTv;

    /**
     * Set in initMapView, which initView calls; render, the lifecycle methods and the click
     * handler use it without a null check.
     */
    private GoogleMapManager helper;

    private ToolBarManager toolBarManager;
    /**
     * Stays empty when no matching event was received, and then no network request is made.
     */
    private String deviceAlarmId = "";
    /**
     * Null until the first successful location fix; while it is null, render skips the distance
     * text and the user's marker.
     */
    private LatLng locationPoint; // 本地位置
    /** The last alarm answer, drawn again when the map or the first location fix comes after it. */
    private AlarmDetailBean alarmDetail;
    /**
     * Set from the event; when true, the preview from handleEnterData is skipped and the texts
     * wait for the network answer.
     */
    private boolean formNotification = false;

    /**
     * Preview values copied from the sticky event; handleEnterData shows them before any network
     * answer arrives.
     */
    private String devName = "";
    private int devAlarmType = 0;
    private Long devAlarmTime = 0L;
    private String devAddress = "";
    private String devFenceName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_google;
    }

    @Override
    public void initView() {
        // Registering comes first so that EventBus delivers the stored sticky event at once, which
        // sets deviceAlarmId, formNotification and the dev fields before handleEnterData and
        // initMapView read them.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));
        // 离线跳转
        if (!formNotification) {
            handleEnterData();
        }
        initMapView();
    }

    private void initMapView() {
        // The ready callback draws again any answer that came in before the map existed, since
        // render stores it and returns early without a map.
        helper = new GoogleMapManager(getActivity(), getChildFragmentManager(), R.id.google_map, new GoogleMapManager.OnMapReadyListener() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (alarmDetail != null) render(alarmDetail);
            }
        });
        helper.setLocationListener(new GoogleMapManager.LocationListener() { //定位
            @Override
            public void onSuccess(LatLng latLng) {
                // Only the first fix triggers a redraw; later fixes just replace locationPoint,
                // which the next render reads.
                boolean first = locationPoint == null;
                locationPoint = latLng;
                if (first && alarmDetail != null) render(alarmDetail);
            }

            @Override
            public void onFailed() {
                LogUtils.e("定位失败！");
            }
        });

        // The request starts only after the helper is built, because render dereferences the
        // helper as soon as the answer arrives.
        if (!TextUtils.isEmpty(deviceAlarmId)) {//在线跳转
            request(deviceAlarmId);
        }
    }


    private void request(String deviceAlarmId) {
        RetrofitUtil.getNetSrvice()
                .getDeviceAlarmInfo(deviceAlarmId)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<AlarmDetailBean>(getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean entity) {
                        // A null body is ignored, so the preview from handleEnterData stays on
                        // screen.
                        if (entity != null) {
                            render(entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmInfo ==>" + msg);
                    }
                });
    }

    private void render(AlarmDetailBean entity) {
        // If the map is not ready yet when the response arrives, the whole render waits for
        // onMapReady, including the texts.
        alarmDetail = entity;
        if (helper.getGoogleMap() == null) return;

        // 1.地图移动
        if (!TextUtils.isEmpty(entity.getLat()) && !TextUtils.isEmpty(entity.getLng())) {
            double alarmLat = Double.parseDouble(entity.getLat());
            double alarmLng = Double.parseDouble(entity.getLng());

            LatLng alarmPoint = new LatLng(alarmLat, alarmLng);
            helper.setCenterPointWithZoom(alarmPoint);

            int iconId = entity.getDeviceBean().getIconId();
            // An icon id of 0 falls back to 1 before the marker drawable is chosen, so a device
            // with iconId 0 gets the marker for icon 1.
            if (iconId == 0) {
                iconId = 1;
            }
            int markerRes = helper.getDeviceMarker(0, iconId);
            helper.addMarker(alarmPoint, markerRes);
        }

        // 警报信息
        titleTv.setText(entity.getDeviceBean().getName());
        fenceNameTv.setVisibility(View.GONE);
        // -1 stands for a missing alarm type bean and falls to the default branch, so the fence
        // view stays hidden and the speed view is left as it was.
        int alarmTypeId = -1;
        if (entity.getAlarmTypeBean() != null) {
            alarmTypeId = entity.getAlarmTypeBean().getAlarmTypeId();
        }
        switch (alarmTypeId) {
            case 12://超速报警
                tv_over_speed.setVisibility(View.VISIBLE);
                // The speed gets a km/h suffix; for example, 60 becomes 60km/h.
                tv_over_speed.setText(entity.getSpeed() + "km/h");
                break;
            case 16://进围栏
            case 17://出围栏
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(entity.getFenceName()) ? "" : entity.getFenceName()));
                break;
            default:
                break;
        }
        // A resource id of 0 from getAlarmStr means there is no text for this type, so the
        // previous type text is kept.
        if (AlarmUtils.getAlarmStr(alarmTypeId) != 0) typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(alarmTypeId)));
        loactionTv.setText(entity.getAddress());
        timeTv.setText("：" + TimeUtils.getSimpleTime(entity.getAlarmTime()));
        // 本地地址移动
        if (locationPoint == null) return;
        double lat = locationPoint.latitude;
        double lng = locationPoint.longitude;

        if (!TextUtils.isEmpty(entity.getLat()) && !TextUtils.isEmpty(entity.getLng())) {
            double alarmLat = Double.parseDouble(entity.getLat());
            double alarmLng = Double.parseDouble(entity.getLng());
            double distance = GeoHasher.GetDistance(lat, lng, alarmLat, alarmLng);
            LogUtils.e("distance = " + distance);
            // In right-to-left layouts the number is appended after the resource text instead of
            // being formatted into it as a pattern.
            if (LanguageUtil.isRTL()) {
                String distanceStr = getStringRes(R.string.alarm_msg_distance) + TimeUtils.getDefaultDoubleFormat(distance);
                distanceTv.setText(distanceStr);
            } else {
                String distanceStr = String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance));
                distanceTv.setText(distanceStr);
            }
        }

        // The user's own position gets its own marker, which is added only once a fix exists.
        helper.addMarker(locationPoint, R.drawable.ic_my_location);
    }

    /**
     * 离线跳转
     */
    private void handleEnterData() {
        // These are the values from the sticky event, or the field defaults if none arrived: an
        // empty name, type 0 and time 0.
        titleTv.setText(devName);
        if (AlarmUtils.getAlarmStr(devAlarmType) != 0) typeTv.setText(getStringRes(AlarmUtils.getAlarmStr(devAlarmType)));
        timeTv.setText("：" + TimeUtils.getSimpleTime(devAlarmTime));
        if (!TextUtils.isEmpty(devAddress)) {
            loactionTv.setText(devAddress);
        }
        switch (devAlarmType) {
            case 16://进围栏
            case 17://出围栏
                // For types 16 and 17 with an empty fence name, the fence view keeps the
                // visibility set by the layout.
                if (!TextUtils.isEmpty(devFenceName)) {
                    fenceNameTv.setVisibility(View.VISIBLE);
                    fenceNameTv.setText(getStringRes(R.string.rs10142) + " : " + (TextUtils.isEmpty(devFenceName) ? "" : devFenceName));
                }
                break;
            default:
                fenceNameTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStart() {
        helper.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    @OnClick({R.id.device_traffic_iv, R.id.device_satellite_iv})
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.device_satellite_iv://卫星
                // Switching the map type is left to the helper, which is handed the clicked image
                // view.
                helper.toggleMapType((ImageView) view);
                break;
            case R.id.device_traffic_iv://路况
                // The activated state is flipped first, and traffic is then switched on exactly
                // when the view is now activated.
                view.setActivated(!view.isActivated());//设置选中状态
                if (!view.isActivated()) {
                    helper.setTraffic(false);
                } else {
                    helper.setTraffic(true);
                }
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent msg) {
        // Only the alarm-list and push event types carry these keys; any other IEvent leaves every
        // field unchanged.
        if (msg != null && (msg.getType() == EventTable.ALARM_LIST_2_INFO || msg.getType() == EventTable.PUSH_2_INFO)) {
            deviceAlarmId = msg.getString("deviceAlarmId");
            LogUtils.e("设备详情 deviceAlarmId ：" + deviceAlarmId);

            formNotification = msg.getBoolean("formNotification");
            devName = msg.getString("devName");
            devAlarmType = msg.getInt("devAlarmType");
            devAlarmTime = msg.getLong("devAlarmTime");
            devAddress = msg.getString("devAddress");
            devFenceName = msg.getString("devFenceName");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in initView, so the destroyed fragment stops
        // receiving events.
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
