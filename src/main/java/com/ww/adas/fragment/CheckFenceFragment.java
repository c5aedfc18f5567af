package com.ww.adas.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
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
import com.ww.adas.utils.BaiduMapMaster;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 电子围栏查询 (Baidu): the device and its circle fences from the server. Tapping a fence's centre
 * marker asks whether to delete it; a deleted fence is removed on the server and from the map.
 */
public class CheckFenceFragment extends BaseFragment {
    private String imei;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster mapMaster;
    private LatLng devPoint;
    private List<Overlay> fenceOverlays = new ArrayList<>();

    /**
     * The device comes from the settings screen (type 5); type 8 (a fence was added) reloads the
     * fences.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        } else if (event != null && event.getType() == 8 && mBaiduMap != null) {
            requestFences();
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), (Toolbar) findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.check_fence));
        manager.showBackIcon(true);
        mMapView = new MapView(getContext());
        ((ViewGroup) findViewById(R.id.map_layout)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only fence markers carry a fence id.
                final Bundle fence = marker.getExtraInfo();
                if (fence != null) {
                    new AlertBaseDialog(getContext()).builder().setTitle(fence.getString("fenceName"))
                            .setMsg(getStringRes(R.string.rs10024) + "？")
                            .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    deleteFence(fence.getInt("fenceId"));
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
        params.put("mapType", "1");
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
                        if (fenceOverlays.isEmpty()) {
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
        params.put("mapType", "1");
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
        for (Overlay o : fenceOverlays) {
            o.remove();
        }
        fenceOverlays.clear();
        List<LatLng> shown = new ArrayList<>();
        for (FenceList.FenceBean bean : list == null ? new ArrayList<FenceList.FenceBean>() : list) {
            String[] setting = bean.getType() == 2 && bean.getSetting() != null ? bean.getSetting().split(",") : new String[0];
            if (setting.length != 3) {
                continue;
            }
            LatLng center = new LatLng(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]));
            Bundle extra = new Bundle();
            extra.putInt("fenceId", bean.getFenceId());
            extra.putString("fenceName", bean.getFenceName());
            fenceOverlays.add(mBaiduMap.addOverlay(new CircleOptions().center(center).radius((int) Double.parseDouble(setting[2]))
                    .fillColor(0x334286FF).stroke(new Stroke(4, 0xFF4286FF))));
            fenceOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(center).extraInfo(extra)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_fence))));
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
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
