/*
 * Shows one tracked device on a Baidu map with its status, OBD readings, address and account
 * details, and sends the user on to the feature screens for that device. A sticky list-to-detail
 * event, delivered while initView registers with EventBus, fills the IMEI and a provisional
 * DeviceDetailBean that is rendered at once. The device-info request then re-renders from the
 * server response and sets shouldNext, which most navigation clicks require. render is the shared
 * sink for fields such as status, iconId, devicePoint and devAddress, which the click handler
 * later packs into sticky events for the next activity. A 10-second loop, started in onResume and
 * stopped in onPause, repeats the device-info request while the screen is visible.
 */
package com.ww.adas.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.DensityUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.activity.InstructionsActivity;
import com.ww.adas.activity.NewAlarmActivity;
import com.ww.adas.activity.PanoramaActivity;
import com.ww.adas.activity.ReplayActivity;
import com.ww.adas.activity.SettingActivity;
import com.ww.adas.activity.TracingActivity;
import com.ww.adas.activity.TravelActivity;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceBriefBean;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.DevicePermission;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.constans.MapType;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.nav.BaiduNavHelper;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.BaiduMapHelper;
import com.ww.adas.utils.BaiduTravelHelper;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.PanoramaUtil;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.utils.UShareHelper;
import com.ww.adas.widget.ShareLocationTimeDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.device_alarm)
    RelativeLayout deviceAlarmRl;
    @BindView(R.id.device_setting)
    RelativeLayout deviceSettingRl;
    @BindView(R.id.device_video)
    LinearLayout llDeviceVideo;
    @BindView(R.id.icon_iv)
    ImageView shipIcon;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.device_mileage_tv)
    TextView deviceMileageTv;
    /**
     * Each OBD reading (total mileage, instant consumption, fuel) has a value TextView inside its
     * own row layout; render shows a row only when it has a reading for it.
     */
    @BindView(R.id.tv_obd_mileage)
    TextView tv_obd_mileage;
    @BindView(R.id.device_obd_mileage_ll)
    LinearLayout device_obd_mileage_ll;
    @BindView(R.id.tv_obd_spend)
    TextView tv_obd_spend;
    @BindView(R.id.device_obd_spend_ll)
    LinearLayout device_obd_spend_ll;
    @BindView(R.id.tv_obd_oil)
    TextView tv_obd_oil;
    @BindView(R.id.device_obd_oil_ll)
    LinearLayout device_obd_oil_ll;
    @BindView(R.id.device_status_time_tv)
    TextView deviceStatusTimeTv;
    @BindView(R.id.device_other_tv)
    TextView deviceOtherTv;
    @BindView(R.id.device_location_tv)
    TextView deviceLocationTv;
    @BindView(R.id.device_location_time_tv)
    TextView deviceLocationTimeTv;
    @BindView(R.id.device_signal_time_tv)
    TextView deviceSignalTv;
    @BindView(R.id.device_mode_tv)
    TextView deviceModeTv;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.device_record_name_tv)
    TextView deviceRecordNameTv;
    @BindView(R.id.device_code_tv)
    TextView deviceCodeTv;
    @BindView(R.id.device_active_time_tv)
    TextView deviceActiveTimeTv;
    @BindView(R.id.door_status_tv)
    TextView doorStatusTv;
    @BindView(R.id.air_conditioner_tv)
    TextView airConditionerTv;
    @BindView(R.id.device_expire_time_tv)
    TextView deviceExpireTimeTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    private ToolBarManager toolBarManager;
    /**
     * Starts as an empty string rather than null so the TextUtils.isEmpty checks treat the device
     * as unknown until the list event supplies an IMEI; every request path checks this before
     * calling the server.
     */
    private String deviceImei = "";
    private String licenseNumber;
    private String carOwner;
    private String vin;
    private String gpsDevName;
    private String deviceMobile;
    /**
     * Filled from the list event's devType; the video button only opens the video screen when this
     * equals 2.
     */
    private int devType;
    /**
     * Latest device position, rebuilt by each render from the status bean's lat and lng strings;
     * navigation, panorama, tracking and playback all read it.
     */
    private LatLng devicePoint;
    /**
     * Position from the previous render, kept so the next render can tell whether the device has
     * moved.
     */
    private LatLng preDevicePoint;
    private LatLng lastPoint;
    /**
     * The phone's own position, taken from the first location callback or, if that one failed,
     * from the native location fallback.
     */
    private LatLng locationPoint;
    /**
     * Only the first location callback is used; every later callback cancels location updates
     * instead.
     */
    private boolean isFirstLocation = true;
    /**
     * Starts true so the panorama button works before the panorama check replies; the handler sets
     * it false when no panorama exists at the device point.
     */
    private boolean openPanorama = true;
    private BaiduMapHelper helper;
    private BaiduNavHelper navHelper;
    private BaiduTravelHelper travelHelper;
    private UShareHelper shareHelper;
    private ShareLocationTimeDialog shareDialog;
    private ImageView panoramaView;
    private String panoramaThumbnail = "";
    private String panoramaThumbnailTitle;
    private Marker deviceMarker, locationMarker;
    private boolean hasAccStatus = false;
    private boolean hasInstructionPermission = false;
    private boolean hasSendInstruction = false;
    private boolean singleDeviceLogin = false;
    /**
     * The next three fields cache the status text, the resolved address and the GPS time so the
     * tracking screen can show them without refetching.
     */
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;

    @OnClick({R.id.device_location_iv, R.id.device_panorama_iv, R.id.device_satellite_iv,
            R.id.device_name_copy, R.id.refresh_iv, R.id.device_track, R.id.device_playback,
            R.id.device_alarm, R.id.device_traffic_iv, R.id.device_mileage, R.id.device_nav_iv,
            R.id.device_setting, R.id.inst_iv, R.id.device_video})
    public void deviceClick(View view) {
        // One handler serves every button listed in @OnClick; the feature screens receive their
        // input as sticky EventBus events posted just before moveTo opens them.
        switch (view.getId()) {
            case R.id.device_location_iv:
                // The location button works as a toggle: on centres the map on the phone and adds
                // the phone marker once, off re-centres on the device.
                boolean currentActive = !view.isActivated();
                view.setActivated(currentActive);
                LogUtils.e("currentActive = " + currentActive);
                if (currentActive) {
                    if (locationPoint != null) {
                        helper.setCenterPoint(locationPoint);
                        if (locationMarker == null) {
                            locationMarker = helper.addMarker(locationPoint, R.drawable.ic_my_location);
                        }
                    }
                } else {
                    if (deviceMarker != null) {
                        helper.setCenterPoint(devicePoint);
                    }
                }
                break;
            case R.id.device_video:
                Map<String, Object> videoData = new HashMap<>();
                // shouldNext stays false until the first device-info response has been rendered,
                // so feature screens never open with empty device data.
                if (!shouldNext) {
                    return;
                }
                // Video needs a usable status, devType 2, a non-empty children list from the list
                // event and a non-zero hasVideo flag; any miss ends in the same toast.
                if (status!=VehicleConfig.OFFLINE&&status!=VehicleConfig.UNUSED&&status!=VehicleConfig.EXPIRED) {
                    if (devType == 2 && replayBean != null&&replayBean.size()!=0&&isHasVideo!=0) {
                        videoData.put("imei", deviceImei);
                        videoData.put("children",replayBean);
                        EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_VIDEO, videoData));
                        moveTo(CarVideoActivity.class, false);
                    } else {
                        Toasting("视频设备不可用");
                        return;
                    }
                } else {
                    Toasting("视频设备不可用");
                    return;
                }
                break;
            case R.id.device_mileage:
                moveTo(TravelActivity.class, false);
                break;
            case R.id.device_nav_iv:
                // Navigation needs both ends; locationPoint is null until the first location
                // callback arrives.
                if (devicePoint == null || locationPoint == null) {
                    return;
                }
                // The latitude's string form is compared with the text of Double.MIN_VALUE, the
                // value the location callback treats as a failed fix; a route from that point is
                // refused with the locate_fail message.
                if (("" + locationPoint.latitude).equals("4.9E-324")) {
                    Toasting(getStringRes(R.string.locate_fail));
                    return;
                }
                LogUtils.e("devicePoint = " + new Gson().toJson(devicePoint));
                LogUtils.e("locationPoint = " + new Gson().toJson(locationPoint));
                navHelper.startNav(locationPoint, devicePoint);
                break;
            case R.id.device_panorama_iv:
                // openPanorama reflects the most recent panorama check for the device point; when
                // it is false the button is also deactivated so it does not stay highlighted.
                if (devicePoint != null && openPanorama) {
                    Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                    intent.putExtra("latitude", devicePoint.latitude);
                    intent.putExtra("longitude", devicePoint.longitude);
                    intent.putExtra("title", panoramaThumbnailTitle);
                    startActivity(intent);
                } else {
                    Toasting(getStringRes(R.string.rs10068));
                    view.setActivated(false);
                }
                break;
            case R.id.device_satellite_iv:
                helper.toggleMapType((ImageView) view);
                break;
            case R.id.device_traffic_iv:
                // The view's activated state flips first and then decides the traffic layer, so
                // the button's look and the map layer stay in step.
                view.setActivated(!view.isActivated());
                if (!view.isActivated()) {
                    helper.setTraffic(false);
                } else {
                    helper.setTraffic(true);
                }
                break;
            case R.id.device_name_copy:
                // The copied-toast is shown whether or not an IMEI was present to copy.
                if (!TextUtils.isEmpty(deviceImei)) {
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));
                break;
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    // Refresh runs the same request as the polling loop, so the address request it
                    // may start follows the same first-call rule.
                    request(deviceImei);
                } else {
                    LogUtils.e("deviceImei can not null");
                }
                break;
            case R.id.device_track:
                // Tracking receives the cached status text, address and GPS time alongside the
                // position and marker data, all as of the last render.
                if (!shouldNext) {
                    return;
                }
                Map<String, Object> trackData = new HashMap<>();
                trackData.put("imei", deviceImei);
                trackData.put("point", devicePoint);
                trackData.put("gpsDevName", gpsDevName);
                trackData.put("iconType", iconId);
                trackData.put("iconCourse", course);
                trackData.put("iconStatus", status);
                trackData.put("devStatusStr", devStatusStr);
                trackData.put("devAddress", devAddress);
                trackData.put("devGpsTime", devGpsTime);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_TRACING, trackData));
                moveTo(TracingActivity.class, false);
                break;
            case R.id.device_playback:
                if (!shouldNext) {
                    return;
                }
                Map<String, Object> playbackData = new HashMap<>();
                playbackData.put("imei", deviceImei);
                playbackData.put("point", devicePoint);
                playbackData.put("gpsDevName", gpsDevName);
                playbackData.put("iconType", iconId);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_REPLAY, playbackData));
                moveTo(ReplayActivity.class, false);
                break;
            case R.id.device_alarm:
                if (!shouldNext) {
                    return;
                }
                // Alarms get the IMEI and name plus either the licence number or the VIN, chosen
                // by setLicenseNumberOrVin.
                Map<String, Object> maps = new HashMap<>();
                maps.put("imei", deviceImei);
                maps.put("gpsDevName", gpsDevName);
                maps.put("alarmTypeName",gpsDevName);
                setLicenseNumberOrVin(maps);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_ALARM_LIST, maps));
                moveTo(NewAlarmActivity.class, false);
                break;
            case R.id.device_setting:
                if (!shouldNext) {
                    return;
                }
                Map<String, Object> settingData = new HashMap<>();
                settingData.put("imei", deviceImei);
                settingData.put("vin", vin);
                settingData.put("carOwner", carOwner);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_SETTING, settingData));
                moveTo(SettingActivity.class, false);
                break;
            case R.id.inst_iv:
                // Only hasSendInstruction is passed to the instruction list; the instruction icon
                // itself is hidden in initView.
                if (!shouldNext) {
                    return;
                }
                Map<String, Object> instructionData = new HashMap<>();
                instructionData.put("imei", deviceImei);
                instructionData.put("isSend", hasSendInstruction);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, instructionData));
                moveTo(InstructionsActivity.class, false);
                break;
        }
    }

    /**
     * Prefers the licence number; falls back to the VIN only when the licence number is empty, and
     * adds neither key when both are empty.
     */
    private void setLicenseNumberOrVin(Map<String, Object> maps) {
        if (!TextUtils.isEmpty(licenseNumber)) {
            maps.put("licenseNumber", licenseNumber);
        } else if (!TextUtils.isEmpty(vin)) {
            maps.put("vin", vin);
        }
    }
    /**
     * Starts at 1 so this flag alone does not block video before the first response; each response
     * overwrites it with the bean's hasVideo.
     */
    private int isHasVideo = 1;
    @Override
    public void initView() {
        // A device-based login hides the alarm and setting entries; any other login shows them.
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        if (singleDeviceLogin) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }
        // Registration must come before initMapView and render: EventBus delivers the pending
        // sticky list event during register, which sets deviceImei and preDevBean that those steps
        // read.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle("车辆详情");
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        // initMapView starts the first device-info request and the phone location, so it must run
        // after the sticky event has filled deviceImei.
        initMapView();
        // The provisional bean built from list data is drawn immediately so the screen and marker
        // appear before the server answers.
        if (preDevBean != null) {
            render(preDevBean);
        }
        initNav();
        initShareModule();
        setMarkerListener();
        // Starts the permission then device-brief request chain, which only updates the
        // instruction flags.
        requestPermission();
        ((ImageView) findViewById(R.id.inst_iv)).setVisibility(View.INVISIBLE);
        // Before any server response, status comes from the provisional bean, so an offline,
        // unused or expired device shows a greyed video button at once.
        if (status==VehicleConfig.OFFLINE||status==VehicleConfig.UNUSED||status==VehicleConfig.EXPIRED) {// 单独改背景
            llDeviceVideo.setBackgroundColor(this.getActivity().getResources().getColor(R.color.lgray));
        }
    }

    /**
     * Fetches the account's permissions by accountId; only on success with a non-null body does it
     * go on to the device brief, so the two calls run in sequence.
     */
    private void requestPermission() {
        RetrofitUtil.getNetSrvice().getPermission(Acache.get().getString("accountId"))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            // hasSendInstruction is derived from the role list in the permission
                            // response and later passed to the instruction screen.
                            hasSendInstruction = devicePermission.hasSendInstruction(devicePermission.getRoles());
                            if (!TextUtils.isEmpty(deviceImei)) {
                                getDeviceInfo(deviceImei);
                            } else {
                                LogUtils.e("设备imei号不可为空！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getPermission ==>" + msg);
                    }
                });
    }

    /**
     * Reads the brief only to record whether the account has instruction permission; a failure is
     * just logged.
     */
    private void getDeviceInfo(String imei) {
        RetrofitUtil.getNetSrvice().getDeviceBrief(imei)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceBriefBean>() {
                    @Override
                    public void onSuccess(DeviceBriefBean deviceBriefBean) {
                        if (deviceBriefBean != null) {
                            hasInstructionPermission = deviceBriefBean.hasInstructionPermission();
                            ((ImageView) findViewById(R.id.inst_iv)).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceBrief ==>" + msg);
                    }
                });
    }

    /**
     * Any marker tap shows an InfoWindow with the selected-device icon at the marker's position
     * and returns true so the map takes no further action; tapping the window hides it.
     */
    public void setMarkerListener() {
        final BaiduMap baiduMap = helper.getBaiduMap();
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng latLng = marker.getPosition();
                    final BaiduMap baiduMap = helper.getBaiduMap();
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    };
                    ImageView markIv = new ImageView(DeviceDetailFragment.this.getContext());
                    // The icon view is capped at 33 by 40 dp before being turned into a bitmap
                    // descriptor at the device's density.
                    markIv.setMaxWidth(DensityUtils.dp2px(DeviceDetailFragment.this.getContext(), 33));
                    markIv.setMaxHeight(DensityUtils.dp2px(DeviceDetailFragment.this.getContext(), 40));
                    markIv.setImageResource(R.drawable.ic_device_selected);
                    //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                    BitmapDescriptor descriptor = BitmapDescriptorFactory
                            .fromViewWithDpi(markIv, CommonUtils.getDensityDpi());
                    // The -15 y offset places the selected icon slightly above the marker's
                    // anchor.
                    InfoWindow mInfoWindow = new InfoWindow(descriptor, latLng, -15, listener);
                    //显示InfoWindow
                    baiduMap.showInfoWindow(mInfoWindow);
                    return true;
                }
            });
        }
    }

    /**
     * Location callback shared by initMapView, which starts updates, and by its own later calls,
     * which stop them.
     */
    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude(); // 获取纬度信息
            double longitude = location.getLongitude(); // 获取经度信息
            LogUtils.e("latitude = " + latitude + "------longitude = " + longitude);
            if (isFirstLocation) {
                isFirstLocation = false;
                locationPoint = new LatLng(latitude, longitude);
                // A failed fix still leaves locationPoint set, then tries the phone's native
                // location; if that is null the failed value stays and navigation refuses it.
                if (("" + latitude).equals("4.9E-324")) {
                    startMobileLocation();
                }
            } else {
                // After the first fix no more locations are wanted, so updates stop.
                helper.cancleLocation(bdLocationListener);
            }
        }
    };

    /**
     * Builds the share dialog; each of its three targets shares the device name as title, a fixed
     * description and thumbnail, and the text the dialog supplies.
     */
    private void initShareModule() {
        shareHelper = new UShareHelper(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {

            @Override
            public void onShare(int platform, String text) {
                LogUtils.e(platform + "---hhaha-:" + text);
                switch (platform) {
                    case ShareLocationTimeDialog.SHARE_WX:// 微信分享
                        shareHelper.shareWxLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), text);

                        break;
                    case ShareLocationTimeDialog.SHARE_QQ:// QQ分享
                        shareHelper.shareQQLink(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), text);
                        break;
                    case ShareLocationTimeDialog.SHARE_FACEBOOK:// Facebook 分享
                        shareHelper.shareFacebook(gpsDevName, "点击链接查看位置", new UMImage(getContext(), "http://m.qpic.cn/psc?/5a9bdaaa-accb-4b98-b7a8-9a3e56bcce3b/u88agf.Ae1TGJZuaUYX5TaCdDLooY5cCTJibBUmeiIgNTZMEV3zC.*XaWrSfqZvmTguMb1MYdaj6rcgnVe92TUYp6OxgVBk6DJMo6rr1lJk!/b&bo=KQEpAQAAAAADByI!&rf=viewer_4&t=5"), text);
                        break;
                }
            }
        });
    }

    /**
     * The nav helper is initialised once here and also receives permission results and onDestroy.
     */
    private void initNav() {
        navHelper = new BaiduNavHelper(getContext());
        navHelper.init();
    }

    /**
     * Child entries passed from the list screen; video forwards them and needs the list to be
     * non-empty.
     */
    List<NewCarListModel.ChildrenBeanX> replayBean;

    /**
     * Sticky subscriber: the list screen's event is delivered during register even though it was
     * posted before this fragment existed.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent == null) {
            return;
        }
        if (iEvent.getType() == EventTable.VEHICLE_LIST_2_DETAIL) {
            // Copies identity fields from the list event and builds a provisional DeviceDetailBean
            // with status, heartbeat and GPS times and coordinates, so render can run before any
            // request.
            replayBean = iEvent.getList("children", NewCarListModel.ChildrenBeanX.class);
            deviceImei = iEvent.getString("imei");
            licenseNumber = iEvent.getString("licenseNumber");
            devType = iEvent.getInt("devType");
            gpsDevName = iEvent.getString("name");
            preDevBean = new DeviceDetailBean();
            preDevBean.setName(gpsDevName);
            preDevBean.setImei(deviceImei);
            if (!TextUtils.isEmpty(iEvent.getString("gpsAddress"))) {
                preDevBean.setGpsAddress(iEvent.getString("gpsAddress"));
            }
            DeviceDetailBean.DeviceStatusBean deviceStatusBean = new DeviceDetailBean.DeviceStatusBean();
            deviceStatusBean.setStatus(iEvent.getInt("status"));
            deviceStatusBean.setHeartTime(iEvent.getLong("heartTime"));
            deviceStatusBean.setGpsTime(iEvent.getLong("gpsTime"));
            deviceStatusBean.setLat(iEvent.getString("lat"));
            deviceStatusBean.setLng(iEvent.getString("lng"));
            preDevBean.setDeviceStatusBean(deviceStatusBean);
            DeviceDetailBean.DeviceTypeBean typeBean = new DeviceDetailBean.DeviceTypeBean();
            int iconType = iEvent.getInt("iconType");
            LogUtils.i("device detail iconType:" + iconType);
            // An iconType of 0 leaves the type id unset, so the bean keeps its own default.
            if (iconType != 0) {
                typeBean.setDeviceTypeId(iconType);
            }
            preDevBean.setDeviceTypeBean(typeBean);
        } else if (iEvent.getType() == EventTable.REFRESH) {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
        }

    }

    /**
     * Map gestures for rotation and overlooking are off and zoom is fixed at 18 so the device view
     * stays flat and close.
     */
    private void initMapView() {
        helper = new BaiduMapHelper(getContext(), mapView);
        travelHelper = new BaiduTravelHelper(getContext(), helper.getMapView());
        helper.showZoomControls(false);
        helper.showScaleControl(false);
        helper.setRotateGestures(false);
        helper.setOverlookingGesturesEnabled(false);
        helper.setMapZoom(18.0f);
        // deviceImei is already set here when the sticky event was delivered during register.
        if (!TextUtils.isEmpty(deviceImei)) {
            request(deviceImei);
        }
        helper.startLocation(bdLocationListener);
    }

    /**
     * isAdded guards Glide, since the handler may reply after the fragment has been detached.
     */
    private void loadPanoView(String url) {
        panoramaView = findViewById(R.id.panoramaIv);
        if (isAdded()) {
            Glide.with(this).load(url).into(panoramaView);
        }
    }

    /**
     * 手机复制
     */
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The IMEI is trimmed before being written as the clipboard text.
        cmb.setText(content.trim());
    }

    /**
     * Receives panorama lookup results started by deviceLocation; the message carries the
     * thumbnail URL and title in its data Bundle.
     */
    @SuppressLint("HandlerLeak")
    private Handler panoThumbnailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PanoramaUtil.PANO_FOUND:
                    // A found panorama enables the button, stores the title later passed to
                    // PanoramaActivity and loads the thumbnail.
                    openPanorama = true;
                    Bundle bundle = msg.getData();
                    panoramaThumbnail = bundle.getString("url");
                    panoramaThumbnailTitle = bundle.getString("title");
                    LogUtils.e("街景数据 title ：" + panoramaThumbnailTitle + "    url = " + panoramaThumbnail);
                    loadPanoView(panoramaThumbnail);
                    break;
                case PanoramaUtil.PANO_NONE:
                    // With no panorama the thumbnail is cleared and the button refuses to open.
                    panoramaThumbnail = "";
                    openPanorama = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fallback when the SDK fix failed: the native location is in GPS coordinates, so it is
     * converted to the map's coordinate system before being used as locationPoint.
     */
    private void startMobileLocation() {
        Location location = helper.nativeLocation();
        if (location != null) {
            LogUtils.e("location = " + new Gson().toJson(location));
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng desLatLng = converter.coord(latLng).convert();
            LogUtils.e("convert = " + new Gson().toJson(desLatLng));
            locationPoint = desLatLng;
        }
    }

    /**
     * Guards the address request so request only starts it once; later address updates come from
     * render when the device moves.
     */
    private boolean isFirstGetAddress = true;
    private int course;
    /**
     * Device status from the last render; the video click, initView and the video button colouring
     * compare it with the offline, unused and expired codes.
     */
    private int status;
    /**
     * Icon id from the last render, never 0; passed to marker drawing and to tracking and
     * playback.
     */
    private int iconId;

    /**
     * Asks for the device's address in the system language and parses the raw body by hand; only a
     * non-empty gpsAddress updates the label and the cached devAddress.
     */
    private void requestAddress(String imei) {
        Map<String, String> deviceAddress = new HashMap<>();
        deviceAddress.put("imei", imei);
        deviceAddress.put("lang", LanguageUtil.getSystemLanguage());
        RetrofitUtil.getNetSrvice().getDeviceAddress(deviceAddress)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String result = responseBody.string();
                                LogUtils.e("接口详情----:" + result);
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject json = new JSONObject(result);
                                    if (json.has("gpsAddress")) {
                                        String gpsAddress = json.getString("gpsAddress");
                                        if (!TextUtils.isEmpty(gpsAddress)) {
                                            deviceLocationTv.setText(gpsAddress);
                                            devAddress = gpsAddress;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Core refresh: the response is parsed twice, once as a JSONObject for key checks and once
     * with Gson into DeviceDetailBean for render.
     */
    private void request(String imei) {
        // Only the first call also asks for the address, so polling does not repeat it every 10
        // seconds.
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(imei);
        }
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("imei", imei);
        deviceInfo.put("mapType", String.valueOf(MapType.BaiDu));
        // Language follows the in-app setting, not the system one used by requestAddress.
        deviceInfo.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfoBody(deviceInfo)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        if (responseBody != null) {
                            try {
                                String result = responseBody.string();
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject json = new JSONObject(result);
                                    if (json.has("deviceStatusBean")) {
                                        JSONObject deviceStatusBean = json.getJSONObject("deviceStatusBean");
                                        // Only the presence of an accStatus key matters here;
                                        // render reads hasAccStatus to decide whether the ACC line
                                        // is shown for wired devices, so this must be set before
                                        // render runs.
                                        hasAccStatus = deviceStatusBean.has("accStatus");
                                        LogUtils.e("hasAccStatus = " + hasAccStatus);
                                    } else if (json.has("resultBean")) {
                                        JSONObject resultBean = json.getJSONObject("resultBean");
                                        ToastUtils.show(getApplicationContext(), resultBean.getString("result"));
                                        getActivity().finish();
                                    }
                                    DeviceDetailBean bean = new Gson().fromJson(result, DeviceDetailBean.class);
                                    if (bean != null) {
                                        isHasVideo = bean.getHasVideo();
                                        render(bean);
                                        // The video button turns grey for status 10, 20 or 30 or
                                        // when hasVideo is 0, by the status render has just set,
                                        // and loses the grey otherwise. The click handler applies
                                        // the same rules when refusing to open video.
                                        if(status==VehicleConfig.OFFLINE||status==VehicleConfig.UNUSED||status==VehicleConfig.EXPIRED||isHasVideo==0) {// 单独改背景
                                            llDeviceVideo.setBackgroundColor(getActivity().getResources().getColor(R.color.lgray));
                                        } else {
                                            llDeviceVideo.setBackground(null);
                                        }
                                    }
                                    // Set after any non-empty response body, which unlocks the
                                    // feature buttons gated by shouldNext.
                                    shouldNext = true;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Provisional bean built from the list event; null when the fragment opens without one, in
     * which case nothing is drawn until the server replies.
     */
    private DeviceDetailBean preDevBean = null;
    private boolean shouldNext = false;

    /**
     * Updates every label and the cached fields from a bean; it is called with the provisional
     * bean and with each server response, so every update must be safe to repeat.
     */
    private void render(DeviceDetailBean bean) {
        // An icon id of 0 is stored as 1, so marker drawing and the next screens always get a
        // non-zero type; the value is also cached under switch_icon.
        iconId = bean.getIconId() == 0 ? 1 : bean.getIconId();
        Acache.get().setCache("switch_icon", iconId);
        vin = bean.getVin();
        carOwner = bean.getCarOwner();
        licenseNumber = bean.getLicenseNumber();
        gpsDevName = bean.getName();
        deviceMobile = bean.getDeviceMobile();
        deviceNameTv.setText(bean.getName());
        int isWireless = bean.getIsWireless();// 有线0 无线1
        float totalTravelMileage = bean.getMileage(); //总行驶里程
        float instantFuelConsumption = bean.getInstantOil(); //瞬时油耗
        float instantFuelCapacity = bean.getFuelLevel(); //瞬时油量
        double oil = bean.getRemainingVolumeOfFuelTank(); //燃油箱剩余油量
        LogUtils.e("-mileage:" + totalTravelMileage + "--instantOil:" + instantFuelConsumption + "--fuelLevel:" + instantFuelCapacity);
        LogUtils.e("--isTrue:" + (totalTravelMileage != 0.0));
        // -1.0 marks a missing OBD value; a missing value leaves its row's visibility as it was.
        if (totalTravelMileage != -1.0) {
            device_obd_mileage_ll.setVisibility(View.VISIBLE);
            tv_obd_mileage.setText(totalTravelMileage + "");
        }
        if (instantFuelConsumption != -1.0) {
            device_obd_spend_ll.setVisibility(View.VISIBLE);
            tv_obd_spend.setText(instantFuelConsumption + "");
        }
        // Fuel prefers the remaining tank volume and falls back to fuel level; with neither the
        // fuel row is hidden.
        if (oil != -1.0) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(oil + "");
        } else if (instantFuelCapacity != -1.0) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(instantFuelCapacity + "");
        } else {
            device_obd_oil_ll.setVisibility(View.GONE);
        }
        DeviceDetailBean.DeviceStatusBean statusBean = bean.getDeviceStatusBean();
        if (statusBean != null) {
            course = statusBean.getCourse();
            this.status = statusBean.getStatus();
            double latitude = com.welrodor.utils.common.CommonUtils.getDoubleFromString(statusBean.getLat());
            double longitude = com.welrodor.utils.common.CommonUtils.getDoubleFromString(statusBean.getLng());
            devicePoint = new LatLng(latitude, longitude);
            // Rotation and a new address lookup happen only when both latitude and longitude
            // differ from the previous render; the first render has no previous point and skips
            // this.
            if (preDevicePoint != null && devicePoint.latitude != preDevicePoint.latitude && devicePoint.longitude != preDevicePoint.longitude) {
                checkDeviceCourse(preDevicePoint, devicePoint);
                requestAddress(deviceImei);
            }
            preDevicePoint = devicePoint;
            // Status text plus elapsed time, e.g. the moving label, " 60km/h", a space, then "2
            // min 5 s" style text; this space-joined form is cached for tracking.
            String stateStr = "" + getDeviceStatus(statusBean.getStatus(), statusBean.getSpeed());
            String timeStr = getDeviceTime(statusBean.getStatusTime());
            devStatusStr = "" + stateStr + " " + timeStr;
            devGpsTime = statusBean.getGpsTime();
            // The label joins status and elapsed time with a middle dot and appends the location
            // type; an empty time string is left out.
            if (!TextUtils.isEmpty(timeStr)) {
                stateStr += "·" + timeStr;
            }
            stateStr += " " + getLocationType(statusBean.getLocationType());
            deviceStatusTimeTv.setText(stateStr);
            if (statusBean.getHeartTime() != 0) {
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getHeartTime()));
            }
            if (statusBean.getGpsTime() != 0) {
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getGpsTime()));
            }
            // Wireless devices show battery percentage; wired devices show ACC only when the
            // response carried accStatus, and an offline device reads as ACC off even if accStatus
            // is true.
            if (isWireless == 1) {
                deviceOtherTv.setVisibility(View.VISIBLE);// 有没有电，是否由Wireless决定了，wired不显示电量
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + statusBean.getChargePercentage() + "%");
            } else {
                if (hasAccStatus) {
                    deviceOtherTv.setVisibility(View.VISIBLE);
                    if (statusBean.isAccStatus()) {
                        if (this.status == VehicleConfig.OFFLINE) {
                            deviceOtherTv.setText(getStringRes(R.string.rs10125));
                        } else {
                            deviceOtherTv.setText(getStringRes(R.string.acc_status));
                        }
                    } else {
                        deviceOtherTv.setText(getStringRes(R.string.rs10125));
                    }
                } else {
                    deviceOtherTv.setVisibility(View.GONE);
                }
            }
            deviceLocation(statusBean.getStatus(), devicePoint);
        }
        DeviceDetailBean.DeviceTypeBean type = bean.getDeviceTypeBean();
        if (type != null) {
            deviceModeTv.setText(TextUtils.isEmpty(type.getTypeName()) ? "" : type.getTypeName());
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" + type.getTypeName() + "-" + getStringRes(type.isWireless() ? R.string.wireless : R.string.wired));
        }
        deviceRecordNameTv.setText(bean.getLicenseNumber());
        deviceCodeTv.setText(TextUtils.isEmpty(bean.getImei()) ? "" : bean.getImei());
        // The boat icon code switches the header icon and title; any other icon id uses the
        // vehicle icon and title.
        if (bean.getIconId() == VehicleConfig.VEHICLE_BOAT_CODE) {
            shipIcon.setImageResource(R.drawable.icon_chuangbo);
            toolBarManager.setTitle("船舶详情");
        } else {
            toolBarManager.setTitle("车辆详情");
            shipIcon.setImageResource(R.drawable.ic_vehicle);
        }
        if (bean.getActivateTime() != 0) {
            // Activation and platform end times are multiplied by 1000, so they are handled as
            // seconds and formatted as milliseconds.
            deviceActiveTimeTv.setText(TimeUtils.getSimpleDate(bean.getActivateTime() * 1000L));
        }
        if (bean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }
        if (bean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }
        if (bean.getPlatformEndtime() != 0) {
            long platFormEndTime = bean.getPlatformEndtime() * 1000L;// 平台到期时间
            // An end time at or after the fixed cutoff date shows the rs10141 string instead of a
            // date.
            if (TimeUtils.getTimestamp("2030-01-01") < platFormEndTime + 1) {
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141));
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleDate(bean.getPlatformEndtime() * 1000L));
            }
        }
        String useName = bean.getCarOwner();
        userNameTv.setText(TextUtils.isEmpty(useName) ? "" : useName);
    }

    /**
     * 角度计算
     */
    private void checkDeviceCourse(LatLng from, LatLng to) {
        // Without a device marker there is nothing to rotate.
        double angle = getAngle(from, to);
        if (deviceMarker != null) {
            deviceMarker.setRotate((float) angle);
        }
    }

    /**
     * 获得两点之间的角度
     */
    private double getAngle(LatLng from, LatLng to) {
        // 斜率
        double slope = getSlope(from, to);

        // 两点经度相同，夹角为0度或180度
        if (slope == Double.MAX_VALUE) {
            // Same longitude: 0 when heading to a higher latitude, otherwise 180.
            if (to.latitude > from.latitude) {
                return 0;
            } else {
                return 180;
            }
        }

        // 两点纬度相同，夹角为-90度或90度
        if (slope == 0.0) {
            // Same latitude: -90 when heading to a higher longitude, otherwise 90.
            if (to.longitude > from.longitude) {
                return -90;
            } else {
                return 90;
            }
        }

        // 计算夹角tan值
        double tanVal = slope;

        float degree = 0.f;
        // Adds 180 when the latitude change and slope have opposite signs, which picks the
        // half-plane that atan alone cannot distinguish.
        if ((to.latitude - from.latitude) * slope < 0) {
            degree = 180.f;
        }
        // Examples: from (0,0) to (1,1) gives slope 1, atan 45, 45-90 = -45; to (1,-1) gives slope
        // -1, -45+180-90 = 45; to (-1,-1) gives 45+180-90 = 135.
        return (Math.atan(tanVal) / Math.PI * 180 + degree) - 90;
    }

    /**
     * 获取斜率
     */
    private double getSlope(LatLng from, LatLng to) {
        // Equal longitudes return Double.MAX_VALUE as a marker value that getAngle tests for,
        // avoiding a division by zero.
        if (to.longitude == from.longitude) {
            return Double.MAX_VALUE;
        }
        return (to.latitude - from.latitude) / (to.longitude - from.longitude);
    }

    /**
     * Every render moves the marker here: the info window is hidden, a panorama lookup starts for
     * the new point, and the map re-centres on the device.
     */
    private void deviceLocation(int status, LatLng point) {
        helper.getBaiduMap().hideInfoWindow();
        PanoramaUtil.checkPano(getContext(), point, panoThumbnailHandler);
        // The first call creates the marker with the current course as rotation; later calls move
        // it and redraw its icon for the new status.
        if (deviceMarker == null) {
            deviceMarker = helper.addMarker(point, helper.getDeviceMarker(status, iconId), course);
            helper.setCenterPoint(point);
        } else {
            deviceMarker.setPosition(point);
            deviceMarker.setIcon(helper.getFitBitmapDescriptor(helper.getDeviceMarker(status, iconId)));
            helper.setCenterPoint(point);
        }
        lastPoint = point;
    }

    /**
     * True when either coordinate differs from lastPoint; lastPoint is null until deviceLocation
     * has run once.
     */
    private boolean isChange(LatLng newPoint) {
        return lastPoint.latitude != newPoint.latitude || lastPoint.longitude != newPoint.longitude;
    }

    /**
     * Maps the status code to its label, adding the speed in km/h only for the moving status;
     * unknown codes give an empty string.
     */
    private String getDeviceStatus(int status, int speed) {
        String value = "";
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                value = getStringRes(R.string.device_status_0);
                break;
            case VehicleConfig.MOVE:
                value = getStringRes(R.string.device_status_1) + " " + speed + "km/h";
                break;
            case VehicleConfig.OFFLINE:
                value = getStringRes(R.string.device_status_2);
                break;
            case VehicleConfig.UNUSED:
                value = getStringRes(R.string.device_status_3);
                break;
            case VehicleConfig.EXPIRED:
                value = getStringRes(R.string.device_status_4);
                break;
        }
        return value;
    }

    private String getDeviceTime(long time) {
        // Elapsed seconds since the given millisecond time; under one second gives an empty
        // string.
        long gap = (System.currentTimeMillis() - time) / 1000;
        if (gap == 0) {
            return "";
        }
        // Example: gap 90061 s gives hour 25, min 1, second 1; since 25/24 is 1, the text is 1 day
        // 1 hour.
        int hour = (int) (gap / 3600);
        int min = (int) ((gap - (hour * 3600)) / 60);
        int second = (int) ((gap - (hour * 3600)) % 60);

        String value = "";
        // Negative gaps (a time in the future) leave the text empty; under an hour shows minutes
        // and seconds, e.g. 125 s gives 2 min 5 s.
        if (gap > 0) {
            if (hour > 0) {
                if (hour / 24 > 0) {
                    value = (hour / 24) + getStringRes(R.string.day) + (hour % 24) + getStringRes(R.string.hour);
                } else {
                    value = hour + getStringRes(R.string.hour) + min + getStringRes(R.string.minute);
                }
            } else if (min > 0) {
                value = min + getStringRes(R.string.minute) + second + getStringRes(R.string.second);
            } else {
                value = second + getStringRes(R.string.second);
            }
        }
        return value;
    }

    /**
     * Only types 0, 1, 2 and 4 have labels; any other value adds an empty string to the status
     * line.
     */
    private String getLocationType(int type) {
        String locationType = "";
        switch (type) {
            case 0:
                locationType = getStringRes(R.string.locationType_0);
                break;
            case 1:
                locationType = getStringRes(R.string.locationType_1);
                break;
            case 2:
                locationType = getStringRes(R.string.locationType_2);
                break;
            case 4:
                locationType = getStringRes(R.string.locationType_4);
                break;
        }
        return locationType;
    }

    /**
     * The loop runnable re-posts itself after each request, so it runs every 10 seconds until its
     * callbacks are removed.
     */
    private Handler mLoopHandler = new Handler();
    private Runnable mLoopRun = new Runnable() {

        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            mLoopHandler.postDelayed(this, 10000);//10s
        }
    };

    private String alarmTypeName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    /**
     * Stopping the loop here keeps the fragment from polling while it is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacks(mLoopRun);
        }
    }

    /**
     * The first poll after resume waits 10 seconds; the request from initMapView covers the
     * initial load.
     */
    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
        if (mLoopHandler != null) {
            mLoopHandler.postDelayed(mLoopRun, 10000);//10s
        }
    }

    /**
     * Permission results are forwarded to the nav helper, which may have asked for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (navHelper != null) {
            navHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Clears the map helper, shuts down navigation, drops any pending loop posts and unregisters
     * from EventBus so no sticky events reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.clear();
        }
        if (navHelper != null) {
            navHelper.onDestroy();
        }
        if (mLoopHandler != null) {
            mLoopHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
