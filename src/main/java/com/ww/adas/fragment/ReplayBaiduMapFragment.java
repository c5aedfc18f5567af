/*
 * Baidu Maps side of track playback. The MapView is created in code and works at once, so initView
 * loads today's track right after the shared setup. drawTrack turns the base class's track beans
 * into LatLng points, stay markers that carry their track index, the line, and the start and
 * vehicle markers. The base class then steps or jumps through the points, and moveVehicle and
 * setVehicle move the vehicle marker to follow.
 */
package com.ww.adas.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.ww.adas.R;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.constans.MapType;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.utils.BaiduMapMaster;
import com.ww.adas.utils.BaiduMapVehicleMoveUtil;

/**
 * 地图页面 -- 轨迹回放 (Baidu). The track of the chosen day is drawn as a line and played by sliding
 * the vehicle marker from point to point; a tapped stay point (or one the playback reaches) shows
 * its address.
 */
public class ReplayBaiduMapFragment extends ReplayMapFragment<LatLng, Marker> {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster mapMaster;

    public ReplayBaiduMapFragment() {
        // LatLng.class lets the shared onEvent read the device point from the event as this map's
        // point type.
        super(LatLng.class, MapType.BaiDu);
    }

    @Override
    void initMap() {
        mMapView = new MapView(getContext());
        ((ViewGroup) findViewById(R.id.map_layout)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi();
        // mDevPoint comes from the sticky event, which is delivered when the base initView
        // registers, before it calls initMap.
        mapMaster.setCenter(mDevPoint);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only stay markers carry an index.
                if (marker.getExtraInfo() != null) {
                    showStay(marker.getExtraInfo().getInt("index"));
                }
                // Returning true consumes every marker tap, whether or not the marker is a stay.
                return true;
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Today is daysAgo 0. The map is already usable at this point, unlike in the Google
        // version.
        request(0);
    }

    @Override
    void clearMap() {
        mBaiduMap.clear();
    }

    @Override
    void drawTrack() {
        for (int i = 0; i < track.size(); i++) {
            ReplayBean.TrackBean t = track.get(i);
            LatLng p = new LatLng(t.getLat(), t.getLng());
            points.add(p);
            // A positive stay time marks a stop. The marker's extra Bundle holds i, so a tap looks
            // up the same track entry.
            if (t.getStayTime() > 0) {
                Bundle extra = new Bundle();
                extra.putInt("index", i);
                mBaiduMap.addOverlay(new MarkerOptions().position(p).extraInfo(extra)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_park_timeout)));
            }
        }
        // A line needs two points, so a one-point track shows only its markers.
        if (points.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).color(0xFF4286FF).width(8));
        }
        // points is non-empty here because showTrack returns before drawTrack when the track is
        // empty.
        mapMaster.addNormalMarker(points.get(0), R.drawable.ic_location_point);
        devMarker = mapMaster.addVehicleMarker(VehicleConfig.MOVE, iconType, points.get(0), track.get(0).getCourse());
        // Fits the camera around the whole track.
        mapMaster.includeLatLngList(points);
    }

    @Override
    void moveVehicle(LatLng from, LatLng to) {
        // Animated slide for playback steps. The view recentres only when the new point has left
        // the screen.
        BaiduMapVehicleMoveUtil.handleVehicleMove(devMarker, from, to, null);
        mapMaster.setCenterIfOutScreen(to);
    }

    @Override
    void setVehicle(LatLng point) {
        // Instant jump used for seek bar drags and restarts.
        devMarker.setPosition(point);
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
