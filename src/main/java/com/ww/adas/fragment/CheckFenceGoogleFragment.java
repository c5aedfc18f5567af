/*
 * Google Maps version of the fence query screen. initMap puts a SupportMapFragment into map_layout
 * and asks for the map asynchronously. onMapReady stores the map, sets up a GoogleMapMaster and
 * the marker click handling, and only then calls mapReady, so no fence request happens before the
 * map exists. Each fence is a circle plus a centre marker tagged with its FenceBean. These are
 * kept in two lists so clearFences can remove them.
 */
package com.ww.adas.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ww.adas.R;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.FenceList;
import com.ww.adas.utils.GoogleMapMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Maps version of the fence query screen (see CheckFenceBaseFragment). The device and fences
 * are requested once the map is ready.
 */
public class CheckFenceGoogleFragment extends CheckFenceBaseFragment<LatLng> implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;
    private List<Circle> fenceCircles = new ArrayList<>();
    private List<Marker> fenceMarkers = new ArrayList<>();

    @Override
    protected void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        // replace leaves only this map fragment in the container, even if something else was
        // already there.
        getChildFragmentManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        // onMapReady runs later; until then googleMap and mapMaster are null and hasMap is false.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        // Sets the zoom to 15 before any device or fence is shown.
        mapMaster.setMapUi().setZoom(15);
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only fence markers carry their fence.
                if (marker.getTag() instanceof FenceList.FenceBean) {
                    FenceList.FenceBean fence = (FenceList.FenceBean) marker.getTag();
                    confirmDelete(fence.getFenceName(), fence.getFenceId());
                }
                return true;
            }
        });
        mapReady();
    }

    @Override
    protected String mapType() {
        // The value sent as mapType with the fence request for this map.
        return "0";
    }

    @Override
    protected LatLng latLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    @Override
    protected void showDevice(DeviceDetailBean bean, DeviceDetailBean.DeviceStatusBean status) {
        mapMaster.addVehicleMarker(status.getStatus(), bean.getIconId(), devPoint, status.getCourse());
        // Centres on the device only while no fence markers exist; otherwise the view framed by
        // includeAll is kept.
        if (fenceMarkers.isEmpty()) {
            mapMaster.setCenter(devPoint);
        }
    }

    @Override
    protected void clearFences() {
        for (Circle c : fenceCircles) {
            c.remove();
        }
        for (Marker m : fenceMarkers) {
            m.remove();
        }
        fenceCircles.clear();
        // Both lists are emptied after removal so the next clear starts from nothing.
        fenceMarkers.clear();
    }

    @Override
    protected void drawFence(LatLng center, double radius, FenceList.FenceBean bean) {
        // The radius is passed as a double in metres with no rounding, and the colours are ARGB
        // with a translucent fill and an opaque stroke.
        fenceCircles.add(googleMap.addCircle(new CircleOptions().center(center).radius(radius)
                .fillColor(0x334286FF).strokeColor(0xFF4286FF).strokeWidth(4)));
        Marker marker = googleMap.addMarker(new MarkerOptions().position(center)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_fence)));
        // The tag is what the click listener reads back to identify the fence to delete.
        marker.setTag(bean);
        fenceMarkers.add(marker);
    }

    @Override
    protected void includeAll(List<LatLng> points) {
        mapMaster.includeLatLngList(points);
    }
}
