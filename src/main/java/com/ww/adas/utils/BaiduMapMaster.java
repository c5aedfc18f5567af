/*
 * Wraps one Baidu map and the view that holds it, so callers can add vehicle, plain and phone
 * markers, draw a straight route line from the phone, flip satellite and traffic, and move the
 * camera. Phone fixes come from the location SDK through bdLocationListener, which stores them in
 * the inherited phonePoint and passes them to the caller's listener. startRoutePlan and
 * addPhoneLocMarker read that point and do nothing until a fix has arrived, so startLocation has
 * to run first; onContexDestroy stops it again. routeLine is the only overlay the master tracks,
 * which is why clearMap resets it.
 */
package com.ww.adas.utils;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ww.adas.R;

import java.util.Arrays;
import java.util.List;

/**
 * 百度地图控制类: map buttons, the phone's location, the device point and the vehicle markers of one
 * map. Each getInstance call gives a master for the map it is handed.
 */
public class BaiduMapMaster extends MapMaster<BaiduMapMaster, LatLng> {
    /**
     * Only the two getInstance overloads reach the private constructor, so this is always a
     * MapView or a TextureMapView; initDefaultMapViewSettings relies on that when it casts.
     */
    private final View mapView;
    private final BaiduMap baiduMap;
    private LocationClient locationClient;
    private OnBaiduLocationListener locationListener;
    /**
     * The last line drawn by startRoutePlan, kept so the next plan can remove it; clearMap sets it
     * to null because baiduMap.clear() has already taken it off the map.
     */
    private Overlay routeLine;

    private final BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Double.MIN_VALUE coordinates mean the location SDK has no fix.
            if (location == null || location.getLatitude() == Double.MIN_VALUE) return;
            // Each usable fix overwrites the point, so route and phone marker always use the
            // newest one.
            phonePoint = new LatLng(location.getLatitude(), location.getLongitude());
            if (locationListener != null) locationListener.onSuccess(location);
        }
    };

    private BaiduMapMaster(View mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    public static BaiduMapMaster getInstance(MapView mapView, BaiduMap baiduMap) {
        return new BaiduMapMaster(mapView, baiduMap);
    }

    public static BaiduMapMaster getInstance(TextureMapView mapView, BaiduMap baiduMap) {
        return new BaiduMapMaster(mapView, baiduMap);
    }

    /** 不显示缩放、比例尺, 禁止旋转和俯视 */
    public BaiduMapMaster initDefaultMapViewSettings() {
        // The two view classes are handled in separate branches, each cast to its own type,
        // because each declares showZoomControls and showScaleControl itself.
        if (mapView instanceof MapView) {
            ((MapView) mapView).showZoomControls(false);
            ((MapView) mapView).showScaleControl(false);
        } else {
            ((TextureMapView) mapView).showZoomControls(false);
            ((TextureMapView) mapView).showScaleControl(false);
        }
        // Only gestures change here; map type, traffic and zoom keep their current values.
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        return this;
    }

    /** The default settings at street level (zoom 17), for following one vehicle. */
    public BaiduMapMaster setMapUi() {
        initDefaultMapViewSettings();
        // setMapStatus applies the zoom at once, without the animation that setCenter uses.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        return this;
    }

    @Override
    boolean switchMapType() {
        // Any type other than satellite becomes satellite and satellite goes back to normal; true
        // means satellite is now on.
        boolean satellite = baiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE;
        baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        return satellite;
    }

    @Override
    boolean switchTraffic() {
        // The state is read back after it is set, so the result is what the map now reports.
        baiduMap.setTrafficEnabled(!baiduMap.isTrafficEnabled());
        return baiduMap.isTrafficEnabled();
    }

    /** Phone fixes in BD09, one every 10 s until onContexDestroy. */
    public BaiduMapMaster startLocation(Context context) {
        // The client is built and the listener registered only on the first call; later calls just
        // start the same client again.
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            // 10000 ms between fixes; GPS is allowed as a source.
            option.setScanSpan(10000);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(bdLocationListener);
        }
        locationClient.start();
        return this;
    }

    public BaiduMapMaster setOnBaiduLocationListener(OnBaiduLocationListener listener) {
        this.locationListener = listener;
        return this;
    }

    @Override
    public void setCenter(LatLng point) {
        // A null point is ignored, so callers can pass a fix that has not arrived yet.
        if (point != null) baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /**
     * The vehicle icon for its status and type, centred on the point and turned to its course
     * (degrees clockwise from north). Null when there is no point.
     */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, int course) {
        if (point == null) return null;
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .anchor(0.5f, 0.5f)
                .rotate((360 - course % 360) % 360)
                .zIndex(1);
        // addOverlay returns an Overlay; the cast holds because MarkerOptions were passed in.
        return (Marker) baiduMap.addOverlay(options);
    }

    public Marker addNormalMarker(LatLng point, int drawableRes) {
        if (point == null) return null;
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawableRes)));
    }

    public void setCenterIfOutScreen(LatLng point) {
        LatLngBounds shown = baiduMap.getMapStatus().bound;
        // When the map reports no visible bounds yet, the point is centred anyway.
        if (point != null && (shown == null || !shown.contains(point))) setCenter(point);
    }

    /** A line from the phone to the destination, replacing the previous one. */
    public void startRoutePlan(LatLng dest) {
        if (phonePoint == null || dest == null) return;
        // Replaces the old line rather than stacking a new one on top of it.
        if (routeLine != null) routeLine.remove();
        routeLine = baiduMap.addOverlay(new PolylineOptions()
                .points(Arrays.asList(phonePoint, dest)).color(0xFF4286FF).width(8));
    }

    /** The phone on the map's location layer, which clearMap keeps. */
    public void addPhoneLocMarker() {
        if (phonePoint == null) return;
        // The location layer is switched on and given its icon only once; later calls only move
        // the dot.
        if (!baiduMap.isMyLocationEnabled()) {
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location)));
        }
        // Only latitude and longitude are set, with no accuracy or direction.
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(phonePoint.latitude).longitude(phonePoint.longitude).build());
    }

    public float getMapZoom() {
        return baiduMap.getMapStatus().zoom;
    }

    public void clearMap() {
        // Removes every overlay, routeLine included, so the field is dropped to keep
        // startRoutePlan from removing it again.
        baiduMap.clear();
        routeLine = null;
    }

    @Override
    void includeAll(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) builder.include(p);
        LatLngBounds b = builder.build();
        // A tenth of the span is added on each side, so that markers at the edge are seen whole.
        double dLat = (b.northeast.latitude - b.southwest.latitude) / 10;
        double dLng = (b.northeast.longitude - b.southwest.longitude) / 10;
        builder.include(new LatLng(b.northeast.latitude + dLat, b.northeast.longitude + dLng))
                .include(new LatLng(b.southwest.latitude - dLat, b.southwest.longitude - dLng));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public void onContexDestroy() {
        // Updates stop only when startLocation has run; the caller's listener is dropped in both
        // cases.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(bdLocationListener);
            locationClient.stop();
        }
        locationListener = null;
    }

    /**
     * Gets the raw BDLocation of each fix that passes the no-fix check, after phonePoint has been
     * set.
     */
    public interface OnBaiduLocationListener {
        void onSuccess(BDLocation bdLocation);
    }
}
