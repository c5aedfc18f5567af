/*
 * Google Maps side of track playback. The map is a child SupportMapFragment that arrives
 * asynchronously, so the marker tap handler and today's track request both wait for onMapReady,
 * and request is guarded until then. Stay markers carry their track index as the marker tag, which
 * is read back on tap for the address lookup. Drawing and moving otherwise mirror the Baidu
 * version.
 */
package com.ww.adas.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ww.adas.R;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.constans.MapType;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.utils.GgMapVehicleMoveUtil;
import com.ww.adas.utils.GoogleMapMaster;

/**
 * Google Maps version of the playback screen (see ReplayBaiduMapFragment). The map comes
 * asynchronously, so the first track is loaded in onMapReady.
 */
public class ReplayGoogleMapFragment extends ReplayMapFragment<LatLng, Marker> implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private GoogleMapMaster mapMaster;

    public ReplayGoogleMapFragment() {
        super(LatLng.class, MapType.Google);
    }

    @Override
    void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.map_layout, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        mapMaster = GoogleMapMaster.getInstance(map);
        // Zoom 16 is set first, and includeLatLngList later fits the camera to the track.
        mapMaster.setMapUi().setZoom(16);
        // The sticky event may not have supplied a point, so centring is skipped when there is
        // none.
        if (mDevPoint != null) {
            mapMaster.setCenter(mDevPoint);
        }
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only stay markers carry an index.
                if (marker.getTag() instanceof Integer) {
                    showStay((Integer) marker.getTag());
                }
                return true;
            }
        });
        // Today's track is loaded only once the map exists, because drawTrack needs googleMap.
        request(0);
    }

    /** No track before the map is there. */
    @Override
    void request(int daysAgo) {
        // A day picked before the map arrives is dropped, although stop still resets the playing
        // flag and the button text.
        if (googleMap != null) {
            super.request(daysAgo);
        } else {
            stop();
        }
    }

    @Override
    void clearMap() {
        googleMap.clear();
    }

    @Override
    void drawTrack() {
        for (int i = 0; i < track.size(); i++) {
            ReplayBean.TrackBean t = track.get(i);
            LatLng p = new LatLng(t.getLat(), t.getLng());
            points.add(p);
            if (t.getStayTime() > 0) {
                googleMap.addMarker(new MarkerOptions().position(p)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_park_timeout))).setTag(i);
            }
        }
        // At least two points are needed to draw a line.
        if (points.size() > 1) {
            googleMap.addPolyline(new PolylineOptions().addAll(points).color(0xFF4286FF).width(8));
        }
        // points has at least one entry here, because showTrack returns before drawTrack when the
        // track is empty.
        mapMaster.addNormalMarker(points.get(0), R.drawable.ic_location_point);
        devMarker = mapMaster.addVehicleMarker(VehicleConfig.MOVE, iconType, points.get(0), track.get(0).getCourse());
        mapMaster.includeLatLngList(points);
    }

    @Override
    void moveVehicle(LatLng from, LatLng to) {
        // Animated step used by playback. The view recentres only when the point leaves the
        // screen.
        GgMapVehicleMoveUtil.handleVehicleMove(devMarker, from, to, null);
        mapMaster.setCenterIfOutScreen(to);
    }

    @Override
    void setVehicle(LatLng point) {
        // Immediate move used for drags and restarts.
        devMarker.setPosition(point);
    }
}
