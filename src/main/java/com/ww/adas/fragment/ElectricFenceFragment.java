/*
 * Baidu Maps drawing for the circle fence editor. The MapView is built in code and is usable at
 * once, so initMap calls mapReady directly and the device request starts immediately. When the
 * position arrives, the vehicle marker and a circle of the current radius are drawn, and later
 * slider changes resize that circle.
 */
package com.ww.adas.fragment;

import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.ww.adas.R;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.utils.BaiduMapMaster;

/**
 * Baidu map of the fence editing screen (see ElectricFenceBaseFragment).
 */
public class ElectricFenceFragment extends ElectricFenceBaseFragment<LatLng> {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster mapMaster;
    private Circle circle;

    @Override
    protected void initMap() {
        mMapView = new MapView(getContext());
        ((ViewGroup) findViewById(R.id.map_layout)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi();
        mapReady();
    }

    @Override
    protected String mapType() {
        // Sent with the device request and the fence request, so positions come back in Baidu
        // coordinates and the fence is stored in them.
        return "1";
    }

    @Override
    protected LatLng latLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    @Override
    protected void showDevice(DeviceDetailBean bean, DeviceDetailBean.DeviceStatusBean status) {
        mapMaster.addVehicleMarker(status.getStatus(), bean.getIconId(), devPoint, status.getCourse());
        // The fill is the stroke colour at low alpha, so the map stays visible under the circle.
        circle = (Circle) mBaiduMap.addOverlay(new CircleOptions().center(devPoint).radius(radius)
                .fillColor(0x334286FF).stroke(new Stroke(4, 0xFF4286FF)));
        mapMaster.setCenter(devPoint);
    }

    @Override
    protected void setCircleRadius(int radius) {
        // No circle exists until the device answer arrives. Slider changes before that only update
        // radius, which the circle uses when it is drawn.
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    @Override
    protected String devPointText() {
        return devPoint.latitude + "," + devPoint.longitude;
    }

    @Override
    public void onDestroy() {
        // The MapView created in code is released before the base class unregisters from the event
        // bus.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
