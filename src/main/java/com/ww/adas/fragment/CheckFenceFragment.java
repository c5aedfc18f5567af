/*
 * Baidu map version of the fence query screen. initMap creates a MapView in code, adds it to
 * map_layout, wraps it in a BaiduMapMaster and calls mapReady at once, so the fences are requested
 * straight away. Each fence is a circle overlay plus a centre marker whose extra Bundle holds
 * fenceId and fenceName. Tapping such a marker opens confirmDelete. Every overlay drawn for a
 * fence is kept in fenceOverlays so clearFences can remove them all.
 */
package com.ww.adas.fragment;

import android.os.Bundle;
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
import com.ww.adas.R;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.FenceList;
import com.ww.adas.utils.BaiduMapMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu map of the fence query screen (see CheckFenceBaseFragment).
 */
public class CheckFenceFragment extends CheckFenceBaseFragment<LatLng> {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster mapMaster;
    /**
     * Holds circles and markers together, two entries per fence.
     */
    private List<Overlay> fenceOverlays = new ArrayList<>();

    @Override
    protected void initMap() {
        mMapView = new MapView(getContext());
        ((ViewGroup) findViewById(R.id.map_layout)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only fence markers carry a fence id.
                Bundle fence = marker.getExtraInfo();
                // Markers without an extra Bundle, such as those added by the map master, are
                // ignored.
                if (fence != null) {
                    confirmDelete(fence.getString("fenceName"), fence.getInt("fenceId"));
                }
                // Returns true for every marker, fence or not, so the click counts as handled.
                return true;
            }
        });
        mapReady();
    }

    @Override
    protected String mapType() {
        // The value sent as mapType with the fence request for this map.
        return "1";
    }

    @Override
    protected LatLng latLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    @Override
    protected void showDevice(DeviceDetailBean bean, DeviceDetailBean.DeviceStatusBean status) {
        mapMaster.addVehicleMarker(status.getStatus(), bean.getIconId(), devPoint, status.getCourse());
        // Centres on the device only while no fences are drawn; otherwise the view framed by
        // includeAll is kept.
        if (fenceOverlays.isEmpty()) {
            mapMaster.setCenter(devPoint);
        }
    }

    @Override
    protected void clearFences() {
        for (Overlay o : fenceOverlays) {
            o.remove();
        }
        // Emptying the list after removal keeps the next clear from removing the same overlays
        // again.
        fenceOverlays.clear();
    }

    @Override
    protected void drawFence(LatLng center, double radius, FenceList.FenceBean bean) {
        Bundle extra = new Bundle();
        extra.putInt("fenceId", bean.getFenceId());
        extra.putString("fenceName", bean.getFenceName());
        // Baidu takes an int radius, so the cast drops the fraction: 500.9 becomes 500. The
        // colours are ARGB, with a fill at alpha 0x33 and an opaque stroke 4 wide.
        fenceOverlays.add(mBaiduMap.addOverlay(new CircleOptions().center(center).radius((int) radius)
                .fillColor(0x334286FF).stroke(new Stroke(4, 0xFF4286FF))));
        // The Bundle on the marker is what the click listener reads back to identify the fence.
        fenceOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(center).extraInfo(extra)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_fence))));
    }

    @Override
    protected void includeAll(List<LatLng> points) {
        mapMaster.includeLatLngList(points);
    }

    @Override
    public void onDestroy() {
        // The MapView is created in code, so it is destroyed here, before the fragment's own
        // teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
