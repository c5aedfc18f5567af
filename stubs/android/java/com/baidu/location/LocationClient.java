// Stand-in for the Baidu Location SDK's LocationClient (the SDK is not served): hands the phone's newest known fix (Android LocationManager) to its listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** The first fix follows on the main thread, then one every scan span if it is 1000 ms or more. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    private void deliver() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : lm.getProviders(true)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) continue;
                try {
                    // Only the cached last fix of each provider is read and no new fix is ever
                    // requested, so a device that has not located recently yields
                    // TypeCriteriaException with Double.MIN_VALUE coordinates, whereas the SDK
                    // actively locates.
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException e) {
                    // no location permission: no fix from this provider
                }
            }
        }
        BDLocation loc = new BDLocation();
        if (best != null) {
            LatLng p = new LatLng(best.getLatitude(), best.getLongitude());
            if (option.bd09ll) p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
            loc.setLatitude(p.latitude);
            loc.setLongitude(p.longitude);
            loc.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        }
        for (BDLocationListener l : listeners) l.onReceiveLocation(loc);
    }
}
