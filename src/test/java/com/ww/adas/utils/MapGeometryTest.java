/*
 * Checks the vehicle-marker helpers for both map SDKs, plus two map utilities. Each move test
 * calls a helper once and then advances the main looper's clock in steps, so the slide runs as
 * timed main-looper work. The distance test checks a plain number, and the navigation test checks
 * the intent that was started.
 */
package com.ww.adas.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ww.adas.polygon.MapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapGeometryTest {

    @Test
    public void baiduVehicleTurnsToItsCourseAndSlidesToTheNewPoint() {
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        LatLng from = new LatLng(39.9, 116.40), to = new LatLng(39.9, 116.41);
        // addOverlay returns the general overlay type, so the result is cast to reach getRotate
        // and getPosition. A 4x4 bitmap serves as the icon.
        com.baidu.mapapi.map.Marker marker = (com.baidu.mapapi.map.Marker) map.addOverlay(new MarkerOptions()
                .position(from).icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));

        BaiduMapVehicleMoveUtil.handleVehicleMove(marker, from, to, map);
        // Heading east is 90 degrees clockwise, which Baidu's counter-clockwise rotation gives as 270.
        assertEquals(270, marker.getRotate(), 0.01);
        // Straight after the call only the heading has changed, and the position is still waiting
        // on the looper.
        assertEquals(from, marker.getPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Halfway in time is halfway in place: 116.40 + 0.01 × 1000/2000 = 116.405. This fits a
        // linear slide over two seconds.
        assertEquals(116.405, marker.getPosition().longitude, 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(to, marker.getPosition());
    }

    @Test
    public void googleVehicleBearingRunsClockwiseFromNorth() {
        com.google.android.gms.maps.model.LatLng a = new com.google.android.gms.maps.model.LatLng(10, 20);
        Marker marker = new Marker(new ArrayList<Marker>(), new com.google.android.gms.maps.model.MarkerOptions().position(a));
        // Moving due south from (10,20) to (9,20) gives a bearing of 180.
        GgMapVehicleMoveUtil.handleVehicleMove(marker, a, new com.google.android.gms.maps.model.LatLng(9, 20), null);
        assertEquals(180, marker.getRotation(), 0.01);
        // The second move starts again from a, not from where the first move left the marker, so
        // its heading depends only on a and (10,19).
        GgMapVehicleMoveUtil.handleVehicleMove(marker, a, new com.google.android.gms.maps.model.LatLng(10, 19), null);
        // Great-circle bearing: due west off the equator starts a little north of 270.
        assertEquals(270, marker.getRotation(), 0.1);
        // Two seconds let any pending slide finish, and the marker ends on the last target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(new com.google.android.gms.maps.model.LatLng(10, 19), marker.getPosition());
    }

    @Test
    public void googleDistanceIsInMetres() {
        // One degree of a great circle of the mean Earth radius.
        double d = GgMapCalculateUtils.getGoogleDistance(new com.google.android.gms.maps.model.LatLng(0, 0),
                new com.google.android.gms.maps.model.LatLng(0, 1));
        // With a radius of 6371008.8 m, one degree is 6371008.8 × π / 180 ≈ 111195.08 m.
        assertEquals(111195.08, d, 0.1);
    }

    @Test
    public void navigationFallsBackToTheWebWithoutANavigationApp() {
        com.ww.adas.utils.MapUtil.openNav(RuntimeEnvironment.getApplication(), 22.5, 114.05, "");
        // Robolectric has no navigation app to resolve, so the started activity is the web
        // fallback.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=22.5,114.05", intent.getDataString());
    }
}
