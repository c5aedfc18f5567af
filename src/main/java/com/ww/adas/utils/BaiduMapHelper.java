/*
 * Wraps one Baidu MapView and its BaiduMap, plus a lazily made Baidu LocationClient and the
 * platform LocationManager. startLocation asks for bd09ll fixes that match the map, while
 * nativeLocation returns platform Locations that nothing here converts. The owner forwards onPause
 * and onResume, and calls clear once when done, because clear destroys the MapView.
 */
package com.ww.adas.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图帮助类: one map view, its markers, layers and the phone's location.
 */
public class BaiduMapHelper {
    private final Context context;
    private final MapView mapView;
    /**
     * Taken once in the constructor; the same BaiduMap serves every call until clear.
     */
    private final BaiduMap baiduMap;
    /**
     * Created by the first startLocation and reused afterwards, so its options are set only once.
     */
    private LocationClient locationClient;

    public BaiduMapHelper(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    public MapView getMapView() {
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public void showZoomControls(boolean show) {
        mapView.showZoomControls(show);
    }

    public void showScaleControl(boolean show) {
        mapView.showScaleControl(show);
    }

    public void setRotateGestures(boolean enabled) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void setMapZoom(float zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * Fixes in BD09 every 3 s go to the listener until cancleLocation.
     */
    public void startLocation(BDLocationListener listener) {
        if (locationClient == null) {
            locationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            // bd09ll gives latitude and longitude in the Baidu map's own coordinate system, so
            // fixes can be drawn without conversion.
            option.setCoorType("bd09ll");
            // The scan span is in milliseconds, so 3000 asks for a fix every 3 s.
            option.setScanSpan(3000);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
        }
        // Each call registers one more listener on the same client; pair it with a cancleLocation
        // for the same listener.
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void cancleLocation(BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            // stop ends fixes for every listener still registered, not only the one just removed.
            locationClient.stop();
        }
    }

    /**
     * The newest last-known fix of the phone's own providers (WGS84), or null.
     */
    public Location nativeLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (lm == null) return null;
        // Unlike GoogleMapManager.onStart, there is no permission check here. A SecurityException
        // is caught per provider, so the other providers are still tried.
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    public void setCenterPoint(LatLng point) {
        // A null point is ignored; the camera pans to the point and keeps its zoom.
        if (point != null) baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    public void setCenterPoint(double lat, double lng) {
        setCenterPoint(new LatLng(lat, lng));
    }

    public Marker addMarker(LatLng point, int drawableRes) {
        return addMarker(point, drawableRes, 0);
    }

    /**
     * course is the heading in degrees clockwise from north; the map rotates counter-clockwise.
     */
    public Marker addMarker(LatLng point, int drawableRes, int course) {
        // The anchor at the centre makes the icon rotate about its middle. Example: course 90
        // gives (360 - 90) % 360 = 270, course 0 gives 360 % 360 = 0, and course 450 becomes 90
        // and then 270.
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(getFitBitmapDescriptor(drawableRes))
                .anchor(0.5f, 0.5f)
                .rotate((360 - course % 360) % 360);
        // addOverlay returns an Overlay; the cast holds because MarkerOptions builds a Marker.
        return (Marker) baiduMap.addOverlay(options);
    }

    public Marker addMarker(double lat, double lng, int drawableRes) {
        return addMarker(new LatLng(lat, lng), drawableRes);
    }

    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    public BitmapDescriptor getFitBitmapDescriptor(int drawableRes) {
        return BitmapDescriptorFactory.fromResource(drawableRes);
    }

    /**
     * Switches normal/satellite; the view is activated while the satellite map is shown.
     */
    public void toggleMapType(ImageView view) {
        // Any type other than satellite switches to satellite; satellite switches back to normal.
        boolean satellite = baiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE;
        baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    public void setTraffic(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    /**
     * The phone is drawn on the map's location layer, which clearing the overlays keeps.
     */
    public void setMyLocation(LatLng point, int drawableRes) {
        // The layer is enabled and its configuration rebuilt on every call, so the icon can change
        // between calls; point must be non-null.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(drawableRes)));
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(point.latitude).longitude(point.longitude).build());
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onResume() {
        mapView.onResume();
    }

    /**
     * Stops location, removes overlays, then destroys the view. The helper must not be used after
     * this.
     */
    public void clear() {
        if (locationClient != null) locationClient.stop();
        baiduMap.clear();
        mapView.onDestroy();
    }
}
