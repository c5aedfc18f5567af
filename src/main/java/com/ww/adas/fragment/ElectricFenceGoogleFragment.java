package com.ww.adas.fragment;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.GoogleMapMaster;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.TriggerAlarmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Google Maps version of the fence editing screen (see ElectricFenceFragment). The device is
 * requested once the map is ready.
 */
public class ElectricFenceGoogleFragment extends BaseFragment implements OnMapReadyCallback {
    private static final int MIN_RADIUS = 100;
    private String imei;
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private Circle circle;
    private LatLng devPoint;
    private int radius = 500;
    private TextView radiusTv;

    /**
     * The device comes from the settings screen (type 5, as for the regional fences).
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), (Toolbar) findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.electric_fence));
        manager.showBackIcon(true);
        TextView saveTv = manager.getRightTextView();
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setText(getStringRes(R.string.sure));
        saveTv.setTextColor(Color.parseColor("#4286FF"));
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
        radiusTv = (TextView) findViewById(R.id.fence_radius_tv);
        radiusTv.setText(String.format(getStringRes(R.string.fence_radius), radius));
        SeekBar seekBar = (SeekBar) findViewById(R.id.fence_radius_sb);
        seekBar.setProgress(radius - MIN_RADIUS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                radius = MIN_RADIUS + progress;
                radiusTv.setText(String.format(getStringRes(R.string.fence_radius), radius));
                if (circle != null) {
                    circle.setRadius(radius);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        mapMaster.setMapUi().setZoom(15);
        requestDevice();
    }

    private void requestDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", "0");
        params.put("isNeedAddress", "false");
        params.put("v", System.currentTimeMillis() / 1000 + "");
        RetrofitUtil.getNetSrvice().getDeviceInfo(params)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
                        if (bean.getResultBean().getCode() != 0 || status == null) {
                            return;
                        }
                        devPoint = new LatLng(Double.parseDouble(status.getLat()), Double.parseDouble(status.getLng()));
                        mapMaster.addVehicleMarker(status.getStatus(), bean.getIconId(), devPoint, status.getCourse());
                        circle = googleMap.addCircle(new CircleOptions().center(devPoint).radius(radius)
                                .fillColor(0x334286FF).strokeColor(0xFF4286FF).strokeWidth(4));
                        mapMaster.setCenter(devPoint);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    private void save() {
        if (devPoint == null) {
            return;
        }
        TriggerAlarmDialog dialog = new TriggerAlarmDialog(getContext());
        dialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int alarmType, int oneTime, String fenceName) {
                addFence(alarmType, oneTime, fenceName);
            }
        });
        dialog.show();
    }

    /**
     * Type "2" is a circle fence; its setting is "lat,lng,radius in metres", in the coordinates of
     * mapType.
     */
    private void addFence(int alarmType, int oneTime, String fenceName) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("fenceName", fenceName.trim());
        map.put("type", "2");
        map.put("setting", devPoint.latitude + "," + devPoint.longitude + "," + radius);
        map.put("triggerType", "" + alarmType);
        map.put("oneTime", "" + oneTime);
        map.put("mapType", "0");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().addCityFence(requestBody)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean bean = result == null ? null : result.getResultBean();
                        if (bean != null && bean.getCode() == 0) {
                            Toasting(getStringRes(R.string.rs10063) + "！");
                            // Type 8 makes an open fence list reload.
                            EventBus.getDefault().post(new IEvent(8, null));
                            getActivity().finish();
                        } else if (bean != null) {
                            Toasting(bean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("addCityFence ==>" + msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_fence;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
