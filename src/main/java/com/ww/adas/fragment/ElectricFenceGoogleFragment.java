/*
 * Google Maps drawing for the circle fence editor. The map is a child SupportMapFragment delivered
 * asynchronously, so the device request waits for onMapReady instead of starting in initMap. Once
 * the position comes back, the vehicle marker and a circle of the current radius are drawn, and
 * the slider then resizes that circle.
 */
package com.ww.adas.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.ww.adas.R;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.utils.GoogleMapMaster;

/**
 * Google Maps version of the fence editing screen (see ElectricFenceBaseFragment). The device is
 * requested once the map is ready.
 */
public class ElectricFenceGoogleFragment extends ElectricFenceBaseFragment<LatLng> implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private Circle circle;

    @Override
    protected void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        // Zoom is set before mapReady, so centring on the device later keeps it at zoom 15.
        mapMaster.setMapUi().setZoom(15);
        mapReady();
    }

    @Override
    protected String mapType() {
        // Google coordinates are used both for the device lookup and for the stored fence.
        return "0";
    }

    @Override
    protected LatLng latLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    @Override
    protected void showDevice(DeviceDetailBean bean, DeviceDetailBean.DeviceStatusBean status) {
        mapMaster.addVehicleMarker(status.getStatus(), bean.getIconId(), devPoint, status.getCourse());
        circle = googleMap.addCircle(new CircleOptions().center(devPoint).radius(radius)
                .fillColor(0x334286FF).strokeColor(0xFF4286FF).strokeWidth(4));
        mapMaster.setCenter(devPoint);
    }

    @Override
    protected void setCircleRadius(int radius) {
        // Null until the device is drawn, which requires both the map and the server answer.
        if (circle != null) {
            circle.setRadius(radius);
        }
    }

    @Override
    protected String devPointText() {
        // Called only from addFence, after save has checked that devPoint is not null.
        return devPoint.latitude + "," + devPoint.longitude;
    }
}
