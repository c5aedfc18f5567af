package com.ww.adas.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.FenceList;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.GoogleMapMaster;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Google Maps version of the fence query screen (see CheckFenceFragment). The device and fences
 * are requested once the map is ready.
 */
public class CheckFenceGoogleFragment extends BaseFragment implements OnMapReadyCallback {
    private String imei;
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private LatLng devPoint;
    private List<Circle> fenceCircles = new ArrayList<>();
    private List<Marker> fenceMarkers = new ArrayList<>();

    /**
     * The device comes from the settings screen (type 5); type 8 (a fence was added) reloads the
     * fences.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        } else if (event != null && event.getType() == 8 && googleMap != null) {
            requestFences();
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), (Toolbar) findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.check_fence));
        manager.showBackIcon(true);
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        mapMaster.setMapUi().setZoom(15);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only fence markers carry their fence.
                if (marker.getTag() instanceof FenceList.FenceBean) {
                    final FenceList.FenceBean fence = (FenceList.FenceBean) marker.getTag();
                    new AlertBaseDialog(getContext()).builder().setTitle(fence.getFenceName())
                            .setMsg(getStringRes(R.string.rs10024) + "？")
                            .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    deleteFence(fence.getFenceId());
                                }
                            }).show();
                }
                return true;
            }
        });
        requestDevice();
        requestFences();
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
                        if (fenceMarkers.isEmpty()) {
                            mapMaster.setCenter(devPoint);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    private void requestFences() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", "0");
        RetrofitUtil.getNetSrvice().getFenceList(params)
                .compose(RxHelper.<FenceList>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        if (fenceList != null && fenceList.getResultBean().getCode() == 0) {
                            showFences(fenceList.getFenceBeanList());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getFenceList ==>" + msg);
                    }
                });
    }

    /**
     * Circle fences (type 2, setting "lat,lng,radius"); regional fences have their own list screen.
     */
    private void showFences(List<FenceList.FenceBean> list) {
        for (Circle c : fenceCircles) {
            c.remove();
        }
        for (Marker m : fenceMarkers) {
            m.remove();
        }
        fenceCircles.clear();
        fenceMarkers.clear();
        List<LatLng> shown = new ArrayList<>();
        for (FenceList.FenceBean bean : list == null ? new ArrayList<FenceList.FenceBean>() : list) {
            String[] setting = bean.getType() == 2 && bean.getSetting() != null ? bean.getSetting().split(",") : new String[0];
            if (setting.length != 3) {
                continue;
            }
            LatLng center = new LatLng(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]));
            fenceCircles.add(googleMap.addCircle(new CircleOptions().center(center).radius(Double.parseDouble(setting[2]))
                    .fillColor(0x334286FF).strokeColor(0xFF4286FF).strokeWidth(4)));
            Marker marker = googleMap.addMarker(new MarkerOptions().position(center)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_fence)));
            marker.setTag(bean);
            fenceMarkers.add(marker);
            shown.add(center);
        }
        findViewById(R.id.no_fence_tv).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        if (devPoint != null) {
            shown.add(devPoint);
        }
        mapMaster.includeLatLngList(shown);
    }

    private void deleteFence(int fenceId) {
        RetrofitUtil.getNetSrvice().delectFence("" + fenceId)
                .compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean bean = result == null ? null : result.getResultBean();
                        if (bean != null && bean.getCode() == 0) {
                            Toasting(getStringRes(R.string.rs10028) + "！");
                            requestFences();
                        } else if (bean != null) {
                            Toasting(bean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("delectFence ==>" + msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_fence;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
