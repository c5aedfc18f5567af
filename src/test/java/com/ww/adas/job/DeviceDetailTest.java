/*
 * Drives the vehicle detail screen and the screens it opens in Robolectric, and checks what they
 * show against the data the test server holds. Each test logs in, reaches DeviceDetailActivity,
 * clicks one of its buttons and follows the started intent into the next activity. openDetail
 * posts the sticky event that the detail screen reads on start. openDetailFromList instead taps
 * the matching row in the main screen's vehicle tab. The field truck keeps the server's JSON
 * record of the opened vehicle, so later assertions compare the screens with it. Map state is read
 * through reflection on the maps' private lists.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.NewAlarmActivity;
import com.ww.adas.activity.PanoramaActivity;
import com.ww.adas.activity.ReplayActivity;
import com.ww.adas.activity.SettingActivity;
import com.ww.adas.activity.TracingActivity;
import com.ww.adas.activity.TravelActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.nav.NavGuideActivity;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.presenter.VehicleListChildPresenter;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.viewlayer.VehicelListChildView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device detail screen and the screens it opens, against the stand-in server. */
public class DeviceDetailTest extends JobTestBase {
    /**
     * Filled by the presenter's callback inside openDetail, and read only after deliver() has run
     * the request.
     */
    private NewCarListModel tree;
    /**
     * The raw server record of the vehicle under test, set by either open method before any test
     * reads it.
     */
    private JsonObject truck;

    /**
     * Account 1001's tree, the one most tests use.
     */
    private Activity openDetail() throws Exception {
        return openDetail(1001);
    }

    /** Logs in, takes the first vehicle of the account's tree as the list row posts it, and opens the detail. */
    private Activity openDetail(int account) throws Exception {
        login("demo", "demo123");
        VehicleListChildPresenter presenter = new VehicleListChildPresenter(context);
        presenter.attachView(new VehicelListChildView() {
            @Override
            public void onVehicleList(NewCarListModel model) {
                tree = model;
            }
        });
        // The list arrives through onVehicleList, so tree stays unset until deliver() runs.
        presenter.getVehicleList(account);
        deliver();
        NewCarListModel.ChildrenBeanX row = null;
        // Takes the first child of type 2, in the tree's order, and ignores the rest.
        for (NewCarListModel.ChildrenBeanX n : tree.getChildren()) if (n.getType() == 2 && row == null) row = n;
        // The loop has no break, so with two records sharing an IMEI the later one wins.
        for (JsonObject v : all("vehicles")) if (v.get("imei").getAsString().equals(row.getImei())) truck = v;
        // What VehicleListChildFragment's row click posts.
        Map<String, Object> m = new HashMap<>();
        m.put("imei", row.getImei());
        m.put("name", row.getName());
        m.put("status", row.getStatus());
        m.put("heartTime", row.getHeartTime());
        m.put("gpsTime", row.getGpsTime());
        m.put("lat", row.getLat());
        m.put("lng", row.getLng());
        m.put("iconType", row.getIconId());
        m.put("children", row.getChildren());
        m.put("licenseNumber", row.getLicenseNumber());
        m.put("devType", row.getType());
        // The event is sticky so the activity built on the next line can still receive it,
        // although it was posted before the activity existed.
        EventBus.getDefault().postSticky(new IEvent(1, m));
        Activity a = Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
        deliver();
        return a;
    }

    /** Opens the detail as a user does: the vehicle tab's list, a tap on the vehicle's row. */
    private Activity openDetailFromList(JsonObject vehicle) throws Exception {
        login("demo", "demo123");
        // Sets the privacy and login flags so MainActivity starts on its normal screens instead of
        // the consent or login flow.
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        Acache.get().setCache("isLogin", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the pager is the vehicle tab whose child fragment holds the list.
        main.mViewPager.setCurrentItem(1);
        // Advances the main looper one second so the page switch and its fragment start-up can run
        // before the list's data is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        deliver();
        Fragment tab = main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.myrecycleview);
        // A RecyclerView builds no child rows until it is measured and laid out, so the list gets
        // a fixed 480 by 1600 pixel size first.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Only rows that fit in 1600 pixels exist, and each row whose text equals the IMEI is
        // clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), vehicle.get("imei").getAsString())) list.getChildAt(i).performClick();
        }
        // Set here because no tree lookup happens on this path; the caller passes the record
        // itself.
        truck = vehicle;
        return follow(main, DeviceDetailActivity.class);
    }

    private String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** ButterKnife ignores a click until the one before has been delivered; a test's looper may have dropped that. */
    private void click(android.view.View v) throws Exception {
        // enabled is a static field of the ButterKnife listener class, so it is read by reflection
        // with a null target and reset before every click.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        v.performClick();
    }

    /**
     * Walks the view tree depth first and returns true on the first TextView whose text equals s
     * exactly.
     */
    private boolean shows(android.view.View v, String s) {
        if (v instanceof TextView) return s.equals(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
        }
        return false;
    }

    private Activity follow(Activity from, Class<? extends Activity> to) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once, and calls must follow the order of the clicks.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // Builds the target with the captured intent so that its extras reach it just as in the
        // app.
        Activity a = Robolectric.buildActivity(to, next).setup().get();
        deliver();
        return a;
    }

    /** What a map stand-in holds in one of its lists (markers, polylines, overlays). */
    private static <T> List<T> drawn(Object map, String list, Class<T> type) throws Exception {
        // getDeclaredField finds only fields declared on the map object's own class, not on its
        // superclasses, so the name must match that class.
        Field f = map.getClass().getDeclaredField(list);
        f.setAccessible(true);
        List<T> out = new ArrayList<>();
        // Keeps only elements of the asked type; for example, an overlay list holding markers and
        // polylines yields just the polylines when Polyline.class is given.
        for (Object o : (List<?>) f.get(map)) if (type.isInstance(o)) out.add(type.cast(o));
        return out;
    }

    private void phoneAt(double lat, double lng) {
        // The navigation and tracing screens need these permissions and mounted storage before
        // they read a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The current time gives the fix a fresh timestamp.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void detailCardShowsTheServersDeviceAndCopiesItsImei() throws Exception {
        Activity a = openDetailFromList(all("vehicles").get(0));
        assertEquals(truck.get("imei").getAsString(), text(a, R.id.device_code_tv));
        assertEquals(truck.get("licenseNumber").getAsString(), text(a, R.id.device_record_name_tv));
        assertEquals(truck.get("carOwner").getAsString(), text(a, R.id.user_name_tv));
        assertEquals(truck.get("typeName").getAsString(), text(a, R.id.device_mode_tv));
        assertEquals(truck.get("address").getAsString(), text(a, R.id.device_location_tv));
        // The expected text is chosen by the record's boolean: true expects R.string.acc_status,
        // false expects R.string.rs10125.
        assertEquals(context.getString(truck.get("accStatus").getAsBoolean() ? R.string.acc_status : R.string.rs10125),
                text(a, R.id.device_other_tv));
        // The server's activateTime is in seconds and TimeUtils takes milliseconds; for example,
        // 1600000000 becomes 1600000000000.
        assertEquals(TimeUtils.getSimpleDate(truck.get("activateTime").getAsLong() * 1000L), text(a, R.id.device_active_time_tv));
        // The server sends no fuel data (-1), nor did the list's first draw: no fuel row.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.device_obd_spend_ll).getVisibility());

        click(a.findViewById(R.id.device_name_copy));
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(truck.get("imei").getAsString(), cm.getText().toString());
        // A second click would toggle it back, so this single click is expected to leave the
        // button activated.
        click(a.findViewById(R.id.device_traffic_iv));
        assertTrue(a.findViewById(R.id.device_traffic_iv).isActivated());
        // The device reports a new position; the refresh moves the map there.
        LatLng before = ((MapView) a.findViewById(R.id.mapView)).getMap().getMapStatus().target;
        server.report(truck.get("imei").getAsString(), truck.get("lat").getAsDouble() + 0.05, truck.get("lng").getAsDouble());
        click(a.findViewById(R.id.refresh_iv));
        deliver();
        // A 0.05 degree move north is expected to show up as a 0.05 degree change in the map
        // target, within 0.001 degrees.
        assertEquals(before.latitude + 0.05, ((MapView) a.findViewById(R.id.mapView)).getMap().getMapStatus().target.latitude, 1e-3);
    }

    @Test
    public void videoOpensTheCamerasOrToastsWithoutThem() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_video));
        assertEquals(truck.get("imei").getAsString(), text(follow(a, CarVideoActivity.class), R.id.device_code_tv));
        // Car 4, the first vehicle of store_west, has no cameras.
        Activity car4 = openDetail(1003);
        click(car4.findViewById(R.id.device_video));
        assertEquals("视频设备不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingShowsTheDevicesAddressAndFixTime() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_track));
        Activity t = follow(a, TracingActivity.class);
        assertEquals(truck.get("address").getAsString(), text(t, R.id.tv_trace_address));
        Map<String, String> q = new HashMap<>();
        q.put("imei", truck.get("imei").getAsString());
        // The expected fix time comes straight from the device-info endpoint, not from the list
        // row.
        long gpsTime = RetrofitUtil.getNetSrvice().getDeviceInfo(q).blockingFirst().getDeviceStatusBean().getGpsTime();
        // gpsTime is formatted as milliseconds in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(gpsTime)), text(t, R.id.tv_trace_time));
    }

    /** The number of the server's track points on the stay's day, the day the playback screen is switched to. */
    private int pointsOnTheStaysDay(Activity r) throws Exception {
        // The track as the server holds it; the first point is a stay.
        List<ReplayBean.TrackBean> track = RetrofitUtil.getNetSrvice().getReplayData(NetConfig.GET_REPLAY_DATA
                + truck.get("imei").getAsString() + "?startTime=0&endTime=" + System.currentTimeMillis() / 1000 + "&mapType=1")
                .blockingFirst().getTrackBeanList();
        // day is set to local midnight today; the four set calls clear every field below the day.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Just after midnight the stay lies in yesterday: that day is the one to look at.
        if (track.get(0).getGpsTime() < day.getTimeInMillis()) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            // This changes the replay screen, so callers must invoke this method with the replay
            // activity open and before they read what it draws.
            click(r.findViewById(R.id.replay_yesterday));
            deliver();
        }
        // The window runs from midnight to the next midnight and includes both ends, so a point
        // exactly at the next midnight is counted.
        long from = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        int n = 0;
        for (ReplayBean.TrackBean p : track) if (p.getGpsTime() >= from && p.getGpsTime() <= day.getTimeInMillis()) n++;
        return n;
    }

    @Test
    public void playbackDrawsTheServersTrackAndTheStayAddress() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_playback));
        Activity r = follow(a, ReplayActivity.class);
        // The seek bar counts positions from 0, so n points give a maximum of n - 1; for example,
        // 12 points give 11.
        assertEquals(pointsOnTheStaysDay(r) - 1, ((android.widget.SeekBar) r.findViewById(R.id.replay_seek_bar)).getMax());
        String address = null;
        // Takes the first raw track record that has an address field, in stored order.
        for (JsonObject p : all("tracks")) if (address == null && p.has("address")) address = p.get("address").getAsString();
        // The stay's address comes from the location endpoint.
        assertTrue(text(r, R.id.replay_info_tv).endsWith(address));
    }

    @Test
    public void tripStatisticsListsItsRows() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_mileage));
        Activity t = follow(a, TravelActivity.class);
        // The trip list is expected to hold exactly four rows for this vehicle's data.
        assertEquals(4, ((RecyclerView) t.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void streetViewOpensAtTheDevice() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_panorama_iv));
        // peekNextStartedActivity leaves the intent in place, so follow below can still take it.
        Intent next = shadowOf(a).peekNextStartedActivity();
        // The extras default to 0 when missing, which would fail against the record's coordinates.
        assertEquals(truck.get("lat").getAsDouble(), next.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(truck.get("lng").getAsDouble(), next.getDoubleExtra("longitude", 0), 1e-6);
        Activity p = follow(a, PanoramaActivity.class);
        assertTrue(shows(p.findViewById(R.id.toolbar), context.getString(R.string.rs10070)));
    }

    @Test
    public void navigationPlansFromThePhoneToTheDevice() throws Exception {
        // The phone's fix is set before the detail opens, so the screen can have a position when
        // navigation is asked for.
        phoneAt(31.20, 121.40);
        Activity a = openDetail();
        // The location button is clicked before the nav button; the test only covers that order.
        click(a.findViewById(R.id.device_location_iv));
        click(a.findViewById(R.id.device_nav_iv));
        deliver();
        // Passes only if the nav click started NavGuideActivity; follow asserts the class name.
        follow(a, NavGuideActivity.class);
    }

    @Test
    public void googleDetailShowsTheCardAndMarkerAndOpensItsScreens() throws Exception {
        // With this cache flag set, the detail screen hosts a fragment in map_container whose
        // child holds a Google map, which is what the lookups below rely on.
        Acache.get().setCache("map_switch", true);
        Activity a = openDetail();
        assertEquals(truck.get("imei").getAsString(), text(a, R.id.device_code_tv));
        assertEquals(truck.get("licenseNumber").getAsString(), text(a, R.id.device_record_name_tv));
        assertEquals(truck.get("address").getAsString(), text(a, R.id.device_location_tv));
        Fragment detail = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map_container);
        // The GoogleMap is read from SupportMapFragment's private map field, and the same Field
        // object is reused later for the replay screen's map fragment.
        Field field = com.google.android.gms.maps.SupportMapFragment.class.getDeclaredField("map");
        field.setAccessible(true);
        GoogleMap map = (GoogleMap) field.get(detail.getChildFragmentManager().findFragmentById(R.id.google_map_detail));
        List<com.google.android.gms.maps.model.Marker> markers = drawn(map, "markers", com.google.android.gms.maps.model.Marker.class);
        assertEquals(1, markers.size());
        // The 1e-9 tolerance expects the marker at the server's coordinates with no conversion
        // applied.
        assertEquals(truck.get("lat").getAsDouble(), markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(truck.get("lng").getAsDouble(), markers.get(0).getPosition().longitude, 1e-9);

        click(a.findViewById(R.id.device_satellite_iv));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(a.findViewById(R.id.device_alarm));
        // Each follow consumes its own intent, and the clicks below start again from the detail
        // activity a.
        follow(a, NewAlarmActivity.class);
        click(a.findViewById(R.id.device_setting));
        Activity s = follow(a, SettingActivity.class);
        // The value_tv inside the setting_name row holds the vehicle's name.
        assertEquals(truck.get("name").getAsString(), ((TextView) s.findViewById(R.id.setting_name).findViewById(R.id.value_tv)).getText().toString());
        // Playback on the Google map: the day's track as one line.
        click(a.findViewById(R.id.device_playback));
        FragmentActivity r = (FragmentActivity) follow(a, ReplayActivity.class);
        deliver();
        // Called after the replay screen is up because it may switch that screen to yesterday.
        int n = pointsOnTheStaysDay(r);
        Fragment replay = r.getSupportFragmentManager().findFragmentById(android.R.id.content);
        List<com.google.android.gms.maps.model.Polyline> lines = drawn(field.get(replay.getChildFragmentManager().findFragmentById(R.id.map_layout)),
                "polylines", com.google.android.gms.maps.model.Polyline.class);
        assertEquals(1, lines.size());
        // The line has one vertex per point of the day, n, unlike the seek bar's n - 1.
        assertEquals(n, lines.get(0).getPoints().size());
    }

    @Test
    public void trackingDrawsThePathAsTheDeviceReportsNewPositions() throws Exception {
        Activity a = openDetail();
        click(a.findViewById(R.id.device_track));
        Activity t = follow(a, TracingActivity.class);
        LatLng start = new LatLng(truck.get("lat").getAsDouble(), truck.get("lng").getAsDouble());
        // p1 lies 0.002 degrees north and 0.003 east of the start; p2 lies 0.002 north of p1.
        LatLng p1 = new LatLng(start.latitude + 0.002, start.longitude + 0.003), p2 = new LatLng(p1.latitude + 0.002, p1.longitude);
        for (LatLng p : Arrays.asList(p1, p2)) {
            server.report(truck.get("imei").getAsString(), p.latitude, p.longitude);
            // Ten seconds of looper time is expected to let the screen's poll pick up each report
            // before the next one is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        List<List<LatLng>> path = new ArrayList<>();
        for (Polyline l : drawn(((MapView) t.findViewById(R.id.tracing_mapview)).getMap(), "overlays", Polyline.class)) path.add(l.getPoints());
        // Each poll adds one two-point segment, from the last known point to the new one, so there
        // are two segments that share p1.
        assertEquals(Arrays.asList(Arrays.asList(start, p1), Arrays.asList(p1, p2)), path);
    }

    @Test
    public void routePlanFailsAtTheDeviceThenLeadsToWhereItMoved() throws Exception {
        Activity a = openDetail();
        // The GPS fix that the location stand-in turns into the vehicle's (BD-09) point.
        LatLng at = new LatLng(truck.get("lat").getAsDouble(), truck.get("lng").getAsDouble()), gps = at;
        // Fixed-point inversion of the GPS to BD-09 conversion: each round shifts gps by the
        // remaining error. For example, if the conversion added 0.006 degrees of latitude, the
        // first round sets gps 0.006 south of at. After five rounds, converting gps lands near at.
        for (int i = 0; i < 5; i++) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(gps).convert();
            gps = new LatLng(gps.latitude + at.latitude - bd.latitude, gps.longitude + at.longitude - bd.longitude);
        }
        // Places the phone on the vehicle itself, so the route has no distance to cover.
        phoneAt(gps.latitude, gps.longitude);
        click(a.findViewById(R.id.device_track));
        Activity t = follow(a, TracingActivity.class);
        t.findViewById(R.id.iv_trace_nav).performClick();
        deliver();
        // With phone and vehicle at the same point, planning shows the R.string.rs10075 toast and
        // starts nothing.
        assertEquals(context.getString(R.string.rs10075), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(t).getNextStartedActivity());
        // The device drives off; after the next poll the route leads to where it is now.
        server.report(truck.get("imei").getAsString(), at.latitude + 0.01, at.longitude);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        t.findViewById(R.id.iv_trace_nav).performClick();
        deliver();
        follow(t, NavGuideActivity.class);
    }

    @Test
    public void googleTrackingNavigatesToTheMovedDeviceAndStopsWhenLeft() throws Exception {
        Acache.get().setCache("map_switch", true);
        Activity a = openDetail();
        click(a.findViewById(R.id.device_track));
        // The controller is kept so the test can drive the screen's lifecycle to destroy later.
        ActivityController<TracingActivity> tracing = Robolectric.buildActivity(TracingActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        deliver();
        double lat = truck.get("lat").getAsDouble() + 0.01, lng = truck.get("lng").getAsDouble();
        server.report(truck.get("imei").getAsString(), lat, lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        tracing.get().findViewById(R.id.iv_trace_nav).performClick();
        // The navigation intent's data holds the moved coordinates as Java prints doubles, joined
        // by a comma.
        assertTrue(shadowOf(tracing.get()).getNextStartedActivity().getDataString().contains(lat + "," + lng));
        // Leaving ends the screen's bus subscription and its polls.
        Fragment screen = tracing.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        tracing.pause().stop().destroy();
        // Ten seconds of looper time lets any poll still queued come due; after destroy none
        // should remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(EventBus.getDefault().isRegistered(screen));
        Field polls = screen.getClass().getDeclaredField("mHandler");
        polls.setAccessible(true);
        // The poll is read as message what 1 on the fragment's private mHandler.
        assertFalse(((android.os.Handler) polls.get(screen)).hasMessages(1));
    }
}
