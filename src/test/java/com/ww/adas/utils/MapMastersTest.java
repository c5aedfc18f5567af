package com.ww.adas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.ww.adas.bean.MapMarkerBean;
import com.ww.adas.widget.MapBubbleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapMastersTest {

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

    /** What VehicleMapFragment.drawMarker does with a device list: a marker each, then a fit. */
    @Test
    public void baiduVehicleListIsDrawnAndFitted() {
        TextureMapView view = new TextureMapView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 1600);
        BaiduMap map = view.getMap();
        BaiduMapMaster master = BaiduMapMaster.getInstance(view, map).initDefaultMapViewSettings();
        List<Map<String, String>> devs = Arrays.asList(dev("1", "22.54", "113.95", "1", "90"),
                dev("2", "22.60", "114.10", "0", "0"), dev("3", "22.50", "114.02", "10", "null"));
        List<LatLng> points = new ArrayList<>();
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < devs.size(); i++) {
            markers.add((Marker) map.addOverlay(VehicleListBMapUtil.getVehicleMarkerOptions(i, devs.get(i))));
            points.add(new LatLng(Double.parseDouble(devs.get(i).get("lat")), Double.parseDouble(devs.get(i).get("lng"))));
        }
        master.includeLatLngList(points);

        for (int i = 0; i < markers.size(); i++) {
            assertEquals(i, markers.get(i).getExtraInfo().getInt("index"));
            assertEquals(points.get(i), markers.get(i).getPosition());
        }
        // Course 90 (east) is a counter-clockwise turn of 270; an unknown course is north.
        assertEquals(270, markers.get(0).getRotate(), 0);
        assertEquals(0, markers.get(2).getRotate(), 0);
        MapStatus status = map.getMapStatus();
        for (LatLng p : points) assertTrue(p + " shown", status.bound.contains(p));
        assertEquals(22.55, status.target.latitude, 0.01);
        assertEquals(114.025, status.target.longitude, 1e-6);
        // The fit is tight with a margin of a tenth of the span: 1080 px = 1.2 spans.
        assertEquals(90, map.getProjection().toScreenLocation(points.get(0)).x, 2);
        assertEquals(990, map.getProjection().toScreenLocation(points.get(1)).x, 2);

        MapMarkerBean bean = new MapMarkerBean();
        bean.setIndex(1);
        bean.setDevPoint(points.get(1));
        Marker bubble = (Marker) map.addOverlay(VehicleListBMapUtil.getBubbleOption(bean,
                new MapBubbleTextView(RuntimeEnvironment.getApplication(), null)));
        assertEquals(1, bubble.getExtraInfo().getInt("index"));
        assertEquals(points.get(1), bubble.getPosition());
    }

    @Test
    public void baiduCentreButtonSwitchesBetweenPhoneAndDevice() {
        TextureMapView view = new TextureMapView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 1600);
        BaiduMapMaster master = BaiduMapMaster.getInstance(view, view.getMap());
        ImageButton button = new ImageButton(RuntimeEnvironment.getApplication());
        master.setCenterPointChange(button);
        LatLng dev = new LatLng(30.1, 120.2);
        master.setDevPoint(dev);
        master.includeLatLngList(new ArrayList<LatLng>());
        // No phone fix yet: the first click still goes to the device.
        button.performClick();
        assertEquals(dev, view.getMap().getMapStatus().target);
        assertNull(master.addVehicleMarker(0, 1, null, 0));
    }

    @Test
    public void googleVehicleMarkersAndFit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMapMaster master = GoogleMapMaster.getInstance(map[0]).setMapUi().setZoom(12);

        com.google.android.gms.maps.model.LatLng a = new com.google.android.gms.maps.model.LatLng(48.85, 2.35);
        com.google.android.gms.maps.model.LatLng b = new com.google.android.gms.maps.model.LatLng(48.80, 2.45);
        com.google.android.gms.maps.model.Marker m = master.addVehicleMarker(1, 3, a, 135);
        assertEquals(135, m.getRotation(), 0);
        assertEquals(VehicleIconUtils.getResIdForMap(1, 3), m.getIcon().getResourceId());
        com.google.android.gms.maps.model.Marker listed = map[0].addMarker(
                VehicleListGgMapUtil.getVehicleMarkerOptions(dev("9", "48.80", "2.45", "0", "45")));
        assertEquals(b, listed.getPosition());
        assertEquals(45, listed.getRotation(), 0);

        master.includeLatLngList(new ArrayList<com.google.android.gms.maps.model.LatLng>());
        master.includeLatLngList(Arrays.asList(a, b));
        com.google.android.gms.maps.model.LatLngBounds shown = map[0].getProjection().getVisibleRegion().latLngBounds;
        assertTrue(shown.contains(a) && shown.contains(b));
        assertEquals(2.40, map[0].getCameraPosition().target.longitude, 1e-6);
    }
}
