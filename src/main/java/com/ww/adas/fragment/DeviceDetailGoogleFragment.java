/*
 * Shows one device's detail card over a Google map and keeps it current. Registering with EventBus
 * in initView delivers the sticky list-to-detail event, which builds a preliminary bean that is
 * rendered at once. request then fetches full details, fetching the address only on its first
 * call, and render copies the answer into the card and into fields such as vin, carOwner, iconId,
 * status and devicePoint. The map arrives later in onMapReady, so the marker is placed there if
 * render came first. The entries to tracking, playback, alarms, settings and instructions post
 * sticky events built from those fields, and most of them wait for a successful fetch to set
 * shouldNext.
 */
package com.ww.adas.fragment;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.activity.InstructionsActivity;
import com.ww.adas.activity.NewAlarmActivity;
import com.ww.adas.activity.ReplayActivity;
import com.ww.adas.activity.SettingActivity;
import com.ww.adas.activity.TracingActivity;
import com.ww.adas.activity.TravelActivity;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.DevicePermission;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.GgMapVehicleMoveUtil;
import com.ww.adas.utils.GoogleMapMaster;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.MapUtil;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.utils.VehicleIconUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Google Maps twin of DeviceDetailFragment: the same detail card, polling and entries, with the
 * map and the phone location from GoogleMapMaster. Navigation and street view go to outside apps,
 * and the device can be renamed. The points posted to the tracking and playback screens are
 * Google LatLngs.
 */
public class DeviceDetailGoogleFragment extends BaseFragment implements OnMapReadyCallback {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.device_location_iv)
    ImageView locationIv;
    @BindView(R.id.device_traffic_iv)
    ImageView deviceTrafficIv;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.device_status_time_tv)
    TextView deviceStatusTimeTv;
    @BindView(R.id.device_location_tv)
    TextView deviceLocationTv;
    @BindView(R.id.device_signal_time_tv)
    TextView deviceSignalTv;
    @BindView(R.id.device_location_time_tv)
    TextView deviceLocationTimeTv;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.device_other_tv)
    TextView deviceOtherTv;
    @BindView(R.id.air_conditioner_tv)
    TextView airConditionerTv;
    @BindView(R.id.door_status_tv)
    TextView doorStatusTv;
    @BindView(R.id.device_alarm)
    RelativeLayout deviceAlarmRl;
    @BindView(R.id.device_setting)
    RelativeLayout deviceSettingRl;
    @BindView(R.id.device_record_name_tv)
    TextView deviceRecordNameTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.device_mileage_tv)
    TextView deviceMileageTv;
    @BindView(R.id.device_code_tv)
    TextView deviceCodeTv;
    @BindView(R.id.device_mode_tv)
    TextView deviceModeTv;
    @BindView(R.id.device_active_time_tv)
    TextView deviceActiveTimeTv;
    @BindView(R.id.device_expire_time_tv)
    TextView deviceExpireTimeTv;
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

    private ToolBarManager toolBarManager;
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private Marker deviceMarker;
    /**
     * Keeps the phone-location marker to a single add: it is placed the first time the locate
     * toggle turns on while a phone fix is known.
     */
    private boolean locationMarkerAdded;
    private String deviceImei = "";
    /**
     * Filled by the list event and then by each render; vin and carOwner come only from render, so
     * they stay null until a fetch succeeds.
     */
    private String licenseNumber, carOwner, vin, gpsDevName;
    /**
     * preDevicePoint keeps the previous render's point so a moved device triggers a new address
     * lookup; locationPoint is the latest phone fix from the GoogleMapMaster listener.
     */
    private LatLng devicePoint, preDevicePoint, locationPoint;
    private DeviceDetailBean preDevBean;
    /**
     * hasAccStatus is reset from each response's JSON; hasSendInstruction comes from the
     * permission request. shouldNext turns true after the first parsed detail response and gates
     * the entries. isFirstGetAddress lets request fetch the address only once.
     */
    private boolean hasAccStatus, hasSendInstruction, shouldNext, isFirstGetAddress = true;
    /**
     * Copied from the last render and reused by deviceLocation and by the data posted to the
     * tracking screen.
     */
    private int course, status, iconId;
    /**
     * devStatusStr, devAddress and devGpsTime exist only to be handed to the tracking screen.
     */
    private String devStatusStr = "";
    private String devAddress = "";
    private Long devGpsTime = 0L;

    /**
     * One handler for every listed view. Each entry that opens another screen, except mileage,
     * first checks shouldNext. The sticky event is posted before moveTo so the target screen can
     * pick it up when it registers.
     */
    @OnClick({R.id.device_location_iv, R.id.device_alarm, R.id.device_setting, R.id.device_traffic_iv,
            R.id.device_satellite_iv, R.id.device_nav_iv, R.id.device_track, R.id.device_playback,
            R.id.device_mileage, R.id.modify_title_iv, R.id.device_panorama_iv, R.id.refresh_iv,
            R.id.device_name_copy, R.id.inst_iv})
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.device_location_iv:
                // Same toggle as the Baidu screen: activated centres on the phone, otherwise on
                // the device.
                view.setActivated(!view.isActivated());
                if (mapMaster == null) {
                    return;
                }
                if (view.isActivated()) {
                    if (locationPoint != null) {
                        mapMaster.setCenter(locationPoint);
                        if (!locationMarkerAdded) {
                            locationMarkerAdded = true;
                            mapMaster.addNormalMarker(locationPoint, R.drawable.ic_my_location);
                        }
                    }
                } else if (devicePoint != null) {
                    mapMaster.setCenter(devicePoint);
                }
                break;
            // The activated state is derived from the current map type rather than flipped. For
            // example, a normal map gives activated true, and the map switches to satellite; a
            // second tap finds satellite, sets false and goes back to normal.
            case R.id.device_satellite_iv:
                if (googleMap != null) {
                    view.setActivated(googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE);
                    googleMap.setMapType(view.isActivated() ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                }
                break;
            // The button state flips first; the traffic layer follows only once googleMap is set.
            case R.id.device_traffic_iv:
                view.setActivated(!view.isActivated());
                if (googleMap != null) {
                    googleMap.setTrafficEnabled(view.isActivated());
                }
                break;
            case R.id.device_nav_iv:
                // Navigation starts only after some point is known, either from the list event or
                // from a render.
                if (devicePoint != null) {
                    MapUtil.openNav(getContext(), devicePoint.latitude, devicePoint.longitude, gpsDevName);
                }
                break;
            // Builds no intent without a device point; when there is none, or no app can handle
            // the street-view URI, the rs10068 message is shown instead.
            case R.id.device_panorama_iv:
                // Street view of the device point in the Google Maps app, when one is installed.
                Intent pano = devicePoint == null ? null : new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.streetview:cbll=" + devicePoint.latitude + "," + devicePoint.longitude));
                if (pano != null && pano.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(pano);
                } else {
                    Toasting(getStringRes(R.string.rs10068));
                }
                break;
            case R.id.device_name_copy:
                if (!TextUtils.isEmpty(deviceImei)) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(deviceImei.trim());
                }
                Toasting(getString(R.string.copied));
                break;
            case R.id.refresh_iv:
                if (!TextUtils.isEmpty(deviceImei)) {
                    request(deviceImei);
                }
                break;
            // Renaming waits for a fetched response, so the vin and carOwner sent with the new
            // name are the ones last rendered.
            case R.id.modify_title_iv:
                if (shouldNext) {
                    modifyName();
                }
                break;
            case R.id.device_mileage:
                moveTo(TravelActivity.class, false);
                break;
            case R.id.device_track:
                if (!shouldNext) {
                    return;
                }
                // The tracking screen gets the full marker state: point, icon type, course,
                // status, the status text, the last address and the GPS time.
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
                // Playback gets only the identity, the current point and the icon type; it gets no
                // status, course or address.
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
                // The device name goes in under both "gpsDevName" and "alarmTypeName". The plate
                // number is preferred; vin is added only when the plate is empty, and neither is
                // added when both are empty.
                Map<String, Object> maps = new HashMap<>();
                maps.put("imei", deviceImei);
                maps.put("gpsDevName", gpsDevName);
                maps.put("alarmTypeName", gpsDevName);
                if (!TextUtils.isEmpty(licenseNumber)) {
                    maps.put("licenseNumber", licenseNumber);
                } else if (!TextUtils.isEmpty(vin)) {
                    maps.put("vin", vin);
                }
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_ALARM_LIST, maps));
                moveTo(NewAlarmActivity.class, false);
                break;
            case R.id.device_setting:
                if (!shouldNext) {
                    return;
                }
                // Settings get the IMEI with vin and carOwner as last rendered.
                Map<String, Object> settingData = new HashMap<>();
                settingData.put("imei", deviceImei);
                settingData.put("vin", vin);
                settingData.put("carOwner", carOwner);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_DETAIL_2_SETTING, settingData));
                moveTo(SettingActivity.class, false);
                break;
            case R.id.inst_iv:
                if (!shouldNext) {
                    return;
                }
                // Passes the permission flag from requestPermission; it stays false if that
                // request failed or has not answered yet.
                Map<String, Object> instructionData = new HashMap<>();
                instructionData.put("imei", deviceImei);
                instructionData.put("isSend", hasSendInstruction);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, instructionData));
                moveTo(InstructionsActivity.class, false);
                break;
        }
    }

    @Override
    public void initView() {
        // A session cached as a single-device login hides the alarm and settings rows.
        boolean singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        deviceAlarmRl.setVisibility(singleDeviceLogin ? View.GONE : View.VISIBLE);
        deviceSettingRl.setVisibility(singleDeviceLogin ? View.GONE : View.VISIBLE);
        // The sticky type 1 event fills deviceImei and preDevBean on register.
        EventBus.getDefault().register(this);
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.setTitle("车辆详情");
        toolBarManager.setBackground(getColorRes(R.color.white));
        toolBarManager.showBackIcon(true);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map_detail)).getMapAsync(this);
        // Shows the preliminary bean from the event before any network answer. The devicePoint it
        // sets is marked later in onMapReady, since the map is not ready yet.
        if (preDevBean != null) {
            render(preDevBean);
        }
        // Without an IMEI from the event, no fetch happens and the entries stay locked, because
        // shouldNext stays false.
        if (!TextUtils.isEmpty(deviceImei)) {
            request(deviceImei);
        }
        // Runs independently of the detail fetch; it only decides the flag handed to the
        // instruction screen.
        requestPermission();
        // As on the Baidu screen, the instruction entry stays hidden.
        findViewById(R.id.inst_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps the map and a GoogleMapMaster built on it, sets zoom 16 and starts phone location.
     * Every fix replaces locationPoint, which the locate toggle uses.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        mapMaster.setMapUi()
                .setZoom(16)
                .startLocation(this)
                .setOnGoogleLocationListener(new GoogleMapMaster.OnGoogleLocationListener() {
                    @Override
                    public void onSuccess(LatLng point) {
                        locationPoint = point;
                    }
                });
        // A render that came before the map had no marker to place.
        if (devicePoint != null) {
            deviceLocation(status, devicePoint);
        }
    }

    /**
     * Fetches the roles for the cached accountId and derives hasSendInstruction from them. A null
     * answer or a failure leaves the flag as it was, false by default.
     */
    private void requestPermission() {
        RetrofitUtil.getNetSrvice().getPermission(Acache.get().getString("accountId"))
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            hasSendInstruction = devicePermission.hasSendInstruction(devicePermission.getRoles());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getPermission ==>" + msg);
                    }
                });
    }

    /**
     * Type 1 carries the device chosen in the list; type 8 asks for a refresh.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent == null) {
            return;
        }
        // Builds a DeviceDetailBean from the event's flat fields so render can show the name,
        // status, times and coordinates before the server answers. Each later full response
        // replaces what this gives.
        if (iEvent.getType() == EventTable.VEHICLE_LIST_2_DETAIL) {
            deviceImei = iEvent.getString("imei");
            licenseNumber = iEvent.getString("licenseNumber");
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
            // An icon type of 0 leaves the type id unset; render then falls back to icon 1 through
            // getIconId.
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
     * Prefills the dialog with the current name. Blank or whitespace-only input keeps the dialog
     * open and shows a message. Otherwise the dialog closes and a JSON body is posted with the
     * IMEI, the trimmed name, vin and carOwner. A result code of 0 shows a success toast and
     * refetches so the new name is rendered; any other code shows the server's message; a null
     * result shows nothing.
     */
    private void modifyName() {
        new AlertInputDialog(getContext()).builder().setTitle(getStringRes(R.string.modify_device_name))
                .setValue(gpsDevName).setHideMsg(true)
                .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                    @Override
                    public void onClick(String input, Dialog dialog) {
                        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim())) {
                            Toasting(getStringRes(R.string.rs10021) + "！");
                            return;
                        }
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("imei", deviceImei);
                        map.put("name", input.trim());
                        map.put("vin", vin);
                        map.put("carOwner", carOwner);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
                        RetrofitUtil.getNetSrvice().modifyDeviceName(body)
                                .compose(RxHelper.<MessageResult>observableIO2Main(DeviceDetailGoogleFragment.this))
                                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                                    @Override
                                    public void onSuccess(MessageResult result) {
                                        MessageResult.ResultBean bean = result == null ? null : result.getResultBean();
                                        if (bean != null && bean.getCode() == 0) {
                                            Toasting(getStringRes(R.string.rs10038));
                                            request(deviceImei);
                                        } else if (bean != null) {
                                            Toasting(bean.getResult());
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        LogUtils.e("modifyDeviceName ==>" + msg);
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Asks for the address in the system language and reads "gpsAddress" from the raw JSON. An
     * empty value keeps the text already shown, and a parse error is only printed. The address is
     * also kept for the tracking screen.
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
                        try {
                            String gpsAddress = new JSONObject(responseBody.string()).optString("gpsAddress");
                            if (!TextUtils.isEmpty(gpsAddress)) {
                                deviceLocationTv.setText(gpsAddress);
                                devAddress = gpsAddress;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceAddress ==>" + msg);
                    }
                });
    }

    /**
     * The first call also fetches the address; after that, render fetches it again only when the
     * point changes. mapType "0" asks for Google coordinates, and the language is "zh" or "en"
     * depending on isInnerAppChina.
     */
    private void request(String imei) {
        if (isFirstGetAddress) {
            isFirstGetAddress = false;
            requestAddress(imei);
        }
        Map<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("imei", imei);
        // Google coordinates.
        deviceInfo.put("mapType", "0");
        deviceInfo.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        RetrofitUtil.getNetSrvice().getDeviceInfoBody(deviceInfo)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            // An empty body ends here without setting shouldNext.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            // The JSON pass tells whether accStatus is present at all, as on the
                            // Baidu screen; an error answer is shown and the screen closes.
                            JSONObject json = new JSONObject(result);
                            // A response with deviceStatusBean resets hasAccStatus. One without it
                            // but with resultBean is an error that closes the screen. One with
                            // neither keeps the previous hasAccStatus.
                            if (json.has("deviceStatusBean")) {
                                hasAccStatus = json.getJSONObject("deviceStatusBean").has("accStatus");
                            } else if (json.has("resultBean")) {
                                ToastUtils.show(getApplicationContext(), json.getJSONObject("resultBean").getString("result"));
                                getActivity().finish();
                                return;
                            }
                            // shouldNext is set once parsing gets this far, whether or not Gson
                            // produced a bean; any exception above skips it.
                            DeviceDetailBean bean = new Gson().fromJson(result, DeviceDetailBean.class);
                            if (bean != null) {
                                render(bean);
                            }
                            shouldNext = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * Fills the card from a preliminary or fetched bean. It also stores what other methods reuse:
     * icon, vin, owner, plate, name, course, status and point. An icon id of 0 becomes 1, and the
     * result is also cached as "switch_icon".
     */
    private void render(DeviceDetailBean bean) {
        iconId = bean.getIconId() == 0 ? 1 : bean.getIconId();
        Acache.get().setCache("switch_icon", iconId);
        vin = bean.getVin();
        carOwner = bean.getCarOwner();
        licenseNumber = bean.getLicenseNumber();
        gpsDevName = bean.getName();
        deviceNameTv.setText(bean.getName());
        // -1.0 means the OBD value is absent; the fuel-tank volume is preferred over the fuel level.
        if (bean.getMileage() != -1.0) {
            // The mileage and consumption rows are only ever made visible here, never hidden
            // again; the fuel row goes back to GONE when neither fuel value is present.
            device_obd_mileage_ll.setVisibility(View.VISIBLE);
            tv_obd_mileage.setText(bean.getMileage() + "");
        }
        if (bean.getInstantOil() != -1.0) {
            device_obd_spend_ll.setVisibility(View.VISIBLE);
            tv_obd_spend.setText(bean.getInstantOil() + "");
        }
        if (bean.getRemainingVolumeOfFuelTank() != -1.0) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(bean.getRemainingVolumeOfFuelTank() + "");
        } else if (bean.getFuelLevel() != -1.0) {
            device_obd_oil_ll.setVisibility(View.VISIBLE);
            tv_obd_oil.setText(bean.getFuelLevel() + "");
        } else {
            device_obd_oil_ll.setVisibility(View.GONE);
        }
        DeviceDetailBean.DeviceStatusBean statusBean = bean.getDeviceStatusBean();
        if (statusBean != null) {
            course = statusBean.getCourse();
            status = statusBean.getStatus();
            // The coordinates arrive as strings and are parsed with
            // CommonUtils.getDoubleFromString.
            devicePoint = new LatLng(com.welrodor.utils.common.CommonUtils.getDoubleFromString(statusBean.getLat()),
                    com.welrodor.utils.common.CommonUtils.getDoubleFromString(statusBean.getLng()));
            // The address is fetched again only when the device has moved.
            if (preDevicePoint != null && !devicePoint.equals(preDevicePoint)) {
                requestAddress(deviceImei);
            }
            // On the first render preDevicePoint is null, so no second lookup happens there; the
            // first address comes from request's isFirstGetAddress.
            preDevicePoint = devicePoint;
            String stateStr = getDeviceStatus(status, statusBean.getSpeed());
            String timeStr = getDeviceTime(statusBean.getStatusTime());
            // The tracking text joins status and duration with a space, while the card uses "·".
            // For a moving device at speed 30 with a duration T, the card shows the moving text
            // plus " 30km/h·T", followed by the location type.
            devStatusStr = stateStr + " " + timeStr;
            devGpsTime = statusBean.getGpsTime();
            if (!TextUtils.isEmpty(timeStr)) {
                stateStr += "·" + timeStr;
            }
            deviceStatusTimeTv.setText(stateStr + " " + getLocationType(statusBean.getLocationType()));
            // A time of 0 leaves whatever text the label already had.
            if (statusBean.getHeartTime() != 0) {
                deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getHeartTime()));
            }
            if (statusBean.getGpsTime() != 0) {
                deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(statusBean.getGpsTime()));
            }
            // Wireless: battery; wired: ACC only when the server sent accStatus (off when offline).
            if (bean.getIsWireless() == 1) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + statusBean.getChargePercentage() + "%");
            } else if (hasAccStatus) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                // The ACC-on text needs both accStatus true and a status other than OFFLINE; every
                // other case shows rs10125.
                deviceOtherTv.setText(getStringRes(statusBean.isAccStatus() && status != VehicleConfig.OFFLINE ? R.string.acc_status : R.string.rs10125));
            } else {
                deviceOtherTv.setVisibility(View.GONE);
            }
            deviceLocation(status, devicePoint);
        }
        DeviceDetailBean.DeviceTypeBean type = bean.getDeviceTypeBean();
        if (type != null) {
            deviceModeTv.setText(TextUtils.isEmpty(type.getTypeName()) ? "" : type.getTypeName());
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" + type.getTypeName() + "-" + getStringRes(type.isWireless() ? R.string.wireless : R.string.wired));
        }
        deviceRecordNameTv.setText(bean.getLicenseNumber());
        deviceCodeTv.setText(TextUtils.isEmpty(bean.getImei()) ? "" : bean.getImei());
        // The boat title is chosen from the bean's raw icon id, not from the defaulted iconId.
        toolBarManager.setTitle(bean.getIconId() == VehicleConfig.VEHICLE_BOAT_CODE ? "船舶详情" : "车辆详情");
        if (bean.getActivateTime() != 0) {
            // Activation time arrives in seconds and is scaled to milliseconds for formatting.
            deviceActiveTimeTv.setText(TimeUtils.getSimpleDate(bean.getActivateTime() * 1000L));
        }
        // The door and air-conditioner texts are set whenever those fields are present, whatever
        // their value, and are not cleared when they are absent.
        if (bean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }
        if (bean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }
        // The end time is in seconds. Any end at or after the timestamp TimeUtils gives for
        // 2030-01-01 shows rs10141 instead of a date. For example, 1900000000 s is 1900000000000
        // ms, which is past that day, so rs10141 is shown.
        if (bean.getPlatformEndtime() != 0) {
            long platFormEndTime = bean.getPlatformEndtime() * 1000L;
            deviceExpireTimeTv.setText(TimeUtils.getTimestamp("2030-01-01") < platFormEndTime + 1
                    ? getStringRes(R.string.rs10141) : TimeUtils.getSimpleDate(platFormEndTime));
        }
        userNameTv.setText(TextUtils.isEmpty(bean.getCarOwner()) ? "" : bean.getCarOwner());
    }

    /**
     * One device marker, created once, then re-iconed and slid to the new point (turned to the way
     * it moved) on each render.
     */
    private void deviceLocation(int status, LatLng point) {
        // Before onMapReady there is nothing to draw on; onMapReady calls this again with the
        // stored point.
        if (mapMaster == null) {
            return;
        }
        // Hands the point to mapMaster through setDevPoint before placing the marker.
        mapMaster.setDevPoint(point);
        if (deviceMarker == null) {
            deviceMarker = mapMaster.addVehicleMarker(status, iconId, point, course);
        } else {
            // The icon is rebuilt for the current status and icon id before the marker slides from
            // its present position to the new point.
            deviceMarker.setIcon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconId)));
            GgMapVehicleMoveUtil.handleVehicleMove(deviceMarker, deviceMarker.getPosition(), point, googleMap);
        }
        // The camera recentres on the device on every render, including each poll.
        mapMaster.setCenter(point);
    }

    /**
     * Only the moving state adds the speed. Statuses not listed give "", which leaves just the
     * time part on the card.
     */
    private String getDeviceStatus(int status, int speed) {
        switch (status) {
            case VehicleConfig.MOTIONLESS:
                return getStringRes(R.string.device_status_0);
            case VehicleConfig.MOVE:
                return getStringRes(R.string.device_status_1) + " " + speed + "km/h";
            case VehicleConfig.OFFLINE:
                return getStringRes(R.string.device_status_2);
            case VehicleConfig.UNUSED:
                return getStringRes(R.string.device_status_3);
            case VehicleConfig.EXPIRED:
                return getStringRes(R.string.device_status_4);
        }
        return "";
    }

    /**
     * Time since the status began: days and hours, hours and minutes, minutes and seconds, or
     * seconds; "" for none or a time not in the past.
     */
    private String getDeviceTime(long time) {
        // Whole seconds elapsed, truncated. A time under one second old gives 0 and returns "".
        // For example, 93784 s gives hour 26, shown as 1 day 2 hours; 3725 s gives 1 hour 2
        // minutes; 125 s gives 2 minutes 5 seconds.
        long gap = (System.currentTimeMillis() - time) / 1000;
        if (gap <= 0) {
            return "";
        }
        long hour = gap / 3600, min = gap % 3600 / 60, second = gap % 60;
        if (hour >= 24) {
            return hour / 24 + getStringRes(R.string.day) + hour % 24 + getStringRes(R.string.hour);
        } else if (hour > 0) {
            return hour + getStringRes(R.string.hour) + min + getStringRes(R.string.minute);
        } else if (min > 0) {
            return min + getStringRes(R.string.minute) + second + getStringRes(R.string.second);
        }
        return second + getStringRes(R.string.second);
    }

    /**
     * Only codes 0, 1, 2 and 4 have a label; 3 and any other code give "".
     */
    private String getLocationType(int type) {
        switch (type) {
            case 0:
                return getStringRes(R.string.locationType_0);
            case 1:
                return getStringRes(R.string.locationType_1);
            case 2:
                return getStringRes(R.string.locationType_2);
            case 4:
                return getStringRes(R.string.locationType_4);
        }
        return "";
    }

    /**
     * Created with the fragment, so its runs are posted to the thread that created it. mLoopRun
     * refetches when an IMEI is known and then reposts itself 10 s later. It runs from onResume
     * until onPause removes it.
     */
    private Handler mLoopHandler = new Handler();
    private Runnable mLoopRun = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(deviceImei)) {
                request(deviceImei);
            }
            mLoopHandler.postDelayed(this, 10000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail_google;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls every 10 s while the screen is shown.
        mLoopHandler.postDelayed(mLoopRun, 10000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending run here means each onResume starts exactly one chain, so polls
        // never double up.
        mLoopHandler.removeCallbacks(mLoopRun);
    }

    /**
     * Forwards permission results to mapMaster so location can continue once it exists; results
     * arriving before onMapReady are not forwarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mapMaster != null) {
            mapMaster.setRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued poll and unregisters, so neither the poll nor refresh events reach the
        // destroyed fragment.
        mLoopHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
