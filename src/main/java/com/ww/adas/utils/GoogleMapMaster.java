/*
 * Drives one GoogleMap for the same callers as BaiduMapMaster: markers, a straight route line from
 * the phone, satellite and traffic toggles, and camera moves. The phone point comes from Android's
 * LocationManager. startLocation either asks for permission or calls requestFix, which uses the
 * newest last-known fix and listens on every enabled provider until fixListener gets one fix.
 * onFix stores the point in the inherited phonePoint and informs the listener. context is set only
 * by startLocation, so that call must come before any fix.
 */
package com.ww.adas.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

/**
 * 谷歌地图控制类, the twin of BaiduMapMaster: map buttons, the phone's location, the device point
 * and the vehicle markers of one map.
 */
public class GoogleMapMaster extends MapMaster<GoogleMapMaster, LatLng> {
    /**
     * The request code the fragment must pass back to setRequestPermissionsResult; results with
     * any other code are ignored.
     */
    private static final int REQUEST_LOCATION = 0x51;
    /** Padding in px around the points fitted by includeLatLngList. */
    private static final int BOUNDS_PADDING = 100;
    private final GoogleMap googleMap;
    /**
     * Holds the application context, so the master keeps no fragment or activity alive.
     */
    private Context context;
    private OnGoogleLocationListener locationListener;
    private Polyline routeLine;

    /** Takes the first fix of any provider, then stops listening. */
    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private GoogleMapMaster(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    public static GoogleMapMaster getInstance(GoogleMap googleMap) {
        return new GoogleMapMaster(googleMap);
    }

    /** Starts as the buttons show at first: normal map, no traffic. */
    public GoogleMapMaster setMapUi() {
        // Puts the map into the state the buttons first show, so the toggles start from it.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setTrafficEnabled(false);
        return this;
    }

    public GoogleMapMaster setZoom(int zoom) {
        // Moves without animation.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        return this;
    }

    @Override
    boolean switchMapType() {
        // Any type other than satellite becomes satellite and satellite returns to normal; true
        // means satellite is now on.
        boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
        googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        return satellite;
    }

    @Override
    boolean switchTraffic() {
        googleMap.setTrafficEnabled(!googleMap.isTrafficEnabled());
        return googleMap.isTrafficEnabled();
    }

    /**
     * Asks the fragment for the location permission when it is missing; the fragment hands the
     * answer back through setRequestPermissionsResult.
     */
    public GoogleMapMaster startLocation(Fragment fragment) {
        // Must run before requestFix or fixListener use context.
        context = fragment.getContext().getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requestFix();
        } else {
            // Fine location is first in the array, and it is the only answer
            // setRequestPermissionsResult checks.
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        return this;
    }

    public GoogleMapMaster setOnGoogleLocationListener(OnGoogleLocationListener listener) {
        this.locationListener = listener;
        // A fix already in hand is delivered at once, so a listener set late still gets it;
        // passing null here fails once phonePoint is set.
        if (phonePoint != null) listener.onSuccess(phonePoint);
        return this;
    }

    public void setRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when grantResults[0], the fine-location answer, is granted; a denial does
        // nothing and leaves phonePoint unset.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestFix();
        }
    }

    private void requestFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            // Only enabled providers are used; with none, no fix ever comes.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the newest cached fix: a gps fix with time 1000 and a network fix with
                // time 5000 gives the network fix.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                lm.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
            }
            // The cached fix is delivered right away, and a fresh fix from fixListener can follow
            // and call onFix again.
            if (best != null) onFix(best);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void onFix(Location location) {
        // Each fix overwrites the point that startRoutePlan draws from.
        phonePoint = new LatLng(location.getLatitude(), location.getLongitude());
        if (locationListener != null) locationListener.onSuccess(phonePoint);
    }

    @Override
    public void setCenter(LatLng point) {
        if (point != null) googleMap.animateCamera(CameraUpdateFactory.newLatLng(point));
    }

    /**
     * The vehicle icon for its status and type, centred on the point and turned to its course
     * (degrees clockwise from north). Null when there is no point.
     */
    public Marker addVehicleMarker(int status, int iconType, LatLng point, int course) {
        if (point == null) return null;
        // Google turns markers clockwise, the same way course runs, so course is passed unchanged.
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(VehicleIconUtils.getResIdForMap(status, iconType)))
                .anchor(0.5f, 0.5f)
                .rotation(course));
    }

    public Marker addNormalMarker(LatLng point, int drawableRes) {
        if (point == null) return null;
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawableRes)));
    }

    public void setCenterIfOutScreen(LatLng point) {
        // Checks against the region visible now and moves only when the point lies outside it.
        if (point != null && !googleMap.getProjection().getVisibleRegion().latLngBounds.contains(point)) {
            setCenter(point);
        }
    }

    /** A line from the phone to the destination, replacing the previous one. */
    public void startRoutePlan(LatLng dest) {
        if (phonePoint == null || dest == null) return;
        // Replaces the old line rather than stacking a new one on top of it.
        if (routeLine != null) routeLine.remove();
        routeLine = googleMap.addPolyline(new PolylineOptions().add(phonePoint, dest).color(0xFF4286FF).width(8));
    }

    @Override
    void includeAll(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) builder.include(p);
        // The margin is BOUNDS_PADDING pixels on the screen, not widened bounds as in
        // BaiduMapMaster; moveCamera with this update requires the map to have finished layout.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), BOUNDS_PADDING));
    }

    /**
     * Receives the point as a LatLng, not as the raw Location.
     */
    public interface OnGoogleLocationListener {
        void onSuccess(LatLng point);
    }
}
