/*
 * Drives the Google map helpers against a real SupportMapFragment. The fragment is attached to an
 * activity and its map is caught through the async callback. That map then feeds both
 * GoogleMapMaster and a raw addMarker call. The test checks marker rotation and icon, the parsing
 * of a device's string fields, and that fitting a list of points frames them.
 */
package com.ww.adas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapMastersTest {

    /**
     * Builds the string map that a device entry arrives as. iconType is fixed at "3", and the
     * coordinates and course stay as text, so the marker helper has to parse them.
     */
    private static Map<String, String> dev(String imei, String lat, String lng, String status, String course) {
        Map<String, String> m = new HashMap<>();
        m.put("imei", imei);
        m.put("lat", lat);
        m.put("lng", lng);
        m.put("status", status);
        m.put("iconType", "3");
        m.put("course", course);
        return m;
    }

    @Test
    public void googleVehicleMarkersAndFit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        // commitNow attaches the fragment synchronously, before getMapAsync is called.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A one-slot array lets the anonymous callback hand the map out.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // The ready callback runs on the main looper, so idling it fills map[0] before the map is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMapMaster master = GoogleMapMaster.getInstance(map[0]).setMapUi().setZoom(12);

        com.google.android.gms.maps.model.LatLng a = new com.google.android.gms.maps.model.LatLng(48.85, 2.35);
        com.google.android.gms.maps.model.LatLng b = new com.google.android.gms.maps.model.LatLng(48.80, 2.45);
        com.google.android.gms.maps.model.Marker m = master.addVehicleMarker(1, 3, a, 135);
        assertEquals(135, m.getRotation(), 0);
        assertEquals(VehicleIconUtils.getResIdForMap(1, 3), m.getIcon().getResourceId());
        // The course "45" becomes the marker rotation, and "48.80"/"2.45" become the position b.
        com.google.android.gms.maps.model.Marker listed = map[0].addMarker(
                VehicleListGgMapUtil.getVehicleMarkerOptions(dev("9", "48.80", "2.45", "0", "45")));
        assertEquals(b, listed.getPosition());
        assertEquals(45, listed.getRotation(), 0);

        // An empty list goes in first, and it must not throw or spoil the fit that follows.
        master.includeLatLngList(new ArrayList<com.google.android.gms.maps.model.LatLng>());
        master.includeLatLngList(Arrays.asList(a, b));
        com.google.android.gms.maps.model.LatLngBounds shown = map[0].getProjection().getVisibleRegion().latLngBounds;
        assertTrue(shown.contains(a) && shown.contains(b));
        // The camera centres on the bounds, at longitude (2.35 + 2.45) / 2 = 2.40. Latitude is not
        // checked.
        assertEquals(2.40, map[0].getCameraPosition().target.longitude, 1e-6);
    }
}
