/*
 * Wraps a Google map fragment and the phone's own location providers for one screen. The
 * constructor finds or installs the SupportMapFragment and stores the GoogleMap once getMapAsync
 * delivers it. Until then getGoogleMap is null, the map methods that touch googleMap do nothing,
 * and addMarker returns null. onStart reads the freshest last-known fix, registers fixListener on
 * each enabled provider and forwards fixes to the LocationListener set by setLocationListener;
 * onStop and clear unregister it. Call setLocationListener before onStart, or the first fix and
 * onFailed are dropped.
 */
package com.ww.adas.google;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ww.adas.utils.VehicleIconUtils;

/**
 * 谷歌地图帮助类, the twin of BaiduMapHelper: the SupportMapFragment with the given id (added to
 * that container when the layout has none), its markers and layers, and the phone's location
 * between onStart and onStop.
 */
public class GoogleMapManager {
    /**
     * Zoom level applied once when the map becomes ready and again by every setCenterPointWithZoom
     * call.
     */
    private static final float DETAIL_ZOOM = 15;
    private final Context context;
    private GoogleMap googleMap;
    private LocationListener locationListener;

    /**
     * One platform listener serves every provider and the immediate fix, so a single removeUpdates
     * in onStop detaches all of them. Each Location becomes a LatLng for locationListener, and is
     * dropped while no listener is set.
     */
    private final android.location.LocationListener fixListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationListener != null) {
                locationListener.onSuccess(new LatLng(location.getLatitude(), location.getLongitude()));
            }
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

    public GoogleMapManager(Activity activity, FragmentManager fm, int mapFragmentId, final OnMapReadyListener listener) {
        // Only the application context is kept, so the manager holds no reference to the activity.
        this.context = activity.getApplicationContext();
        Fragment found = fm.findFragmentById(mapFragmentId);
        SupportMapFragment mapFragment;
        // A SupportMapFragment already at that id, from the layout or an earlier transaction, is
        // reused. Otherwise a new one replaces whatever occupies the container;
        // commitAllowingStateLoss lets this run even after the activity state is saved.
        if (found instanceof SupportMapFragment) {
            mapFragment = (SupportMapFragment) found;
        } else {
            mapFragment = new SupportMapFragment();
            fm.beginTransaction().replace(mapFragmentId, mapFragment).commitAllowingStateLoss();
        }
        // The callback arrives later on the main thread, so googleMap is still null when the
        // constructor returns.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                map.moveCamera(CameraUpdateFactory.zoomTo(DETAIL_ZOOM));
                if (listener != null) listener.onMapReady(map);
            }
        });
    }

    public void setLocationListener(LocationListener listener) {
        this.locationListener = listener;
    }

    /** Null until the map is ready. */
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public void setCenterPointWithZoom(LatLng point) {
        if (googleMap != null) googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, DETAIL_ZOOM));
    }

    public int getDeviceMarker(int status, int iconId) {
        return VehicleIconUtils.getResIdForMap(status, iconId);
    }

    public Marker addMarker(LatLng point, int drawableRes) {
        // Returns null both before the map is ready and for a null point, so callers must check
        // the result.
        if (googleMap == null || point == null) return null;
        return googleMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(drawableRes)));
    }

    /**
     * Gives the newest known fix at once, then every new one until onStop. Without the location
     * permission or any provider the listener is told onFailed.
     */
    public void onStart() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        boolean listening = false;
        // Without fine-location permission nothing is registered, listening stays false, and the
        // listener is told onFailed.
        if (lm != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // getProviders(true) lists only enabled providers. An empty list means no fix and
                // no registration, so onFailed.
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    // Keeps the fix with the latest timestamp; for example, a network fix at time
                    // 5000 wins over a GPS fix at time 3000.
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                    // Asks for updates with a 10 000 ms minimum interval and a 10 m minimum
                    // distance. They are delivered on the main looper, the same thread as the map
                    // callbacks.
                    lm.requestLocationUpdates(provider, 10000, 10, fixListener, Looper.getMainLooper());
                    listening = true;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // A known fix is delivered at once, while updates may follow from the registered
        // providers. onFailed is sent only when there is neither a fix nor a registration.
        if (best != null) {
            fixListener.onLocationChanged(best);
        } else if (!listening && locationListener != null) {
            locationListener.onFailed();
        }
    }

    public void onStop() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(fixListener);
    }

    /** Switches normal/satellite; the view is activated while the satellite map is shown. */
    public void toggleMapType(ImageView view) {
        if (googleMap == null) return;
        // Any type other than satellite, such as normal or hybrid, switches to satellite;
        // satellite switches back to normal.
        boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
        googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        view.setActivated(satellite);
    }

    public void setTraffic(boolean enabled) {
        if (googleMap != null) googleMap.setTrafficEnabled(enabled);
    }

    public void clear() {
        // Stops location updates before wiping markers, so clear also ends what onStart began.
        onStop();
        if (googleMap != null) googleMap.clear();
    }

    public interface OnMapReadyListener {
        void onMapReady(GoogleMap googleMap);
    }

    public interface LocationListener {
        void onSuccess(LatLng point);

        void onFailed();
    }
}
