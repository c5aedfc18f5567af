/*
 * Drives MainActivity's vehicle tab under Robolectric and checks what it shows against the server
 * data the base class exposes through all, vehiclesOf and the server's db field. Each test logs in
 * or sets the device-login cache keys, calls openTab, then acts on views and calls settle after
 * each step so that requests, delays and the pager's scroll finish before anything is asserted.
 * Helpers read the list adapter's data, the Baidu map's markers and the Google support map's
 * marker list, some through reflection on private fields. move edits both the server's db and the
 * test's JsonObject so that expected and shown data stay in step. Icon checks compare only
 * vehicles whose status differs, so equal icons for an equal status pass.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.SwitchMapActivity;
import com.ww.adas.adapter.NewVehicleListAdapter;
import com.ww.adas.bean.IEvent;
import com.ww.adas.fragment.VehicleGoogleMapFragment;
import com.ww.adas.fragment.VehicleMapFragment;
import com.ww.adas.model.NewCarListModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The vehicle tab as a logged-in user opens it: title, stores, the list and both maps. */
public class VehicleTabTest extends JobTestBase {
    /**
     * Kept so that tests can pause, stop, restart and resume the activity and read the intents it
     * started.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Null until openTab assigns it; settle checks for null before it touches the tab's views.
     */
    private Fragment tab;

    /**
     * The privacy flag and the login cache key are set before setup, so MainActivity starts
     * already logged in.
     */
    private void openTab(int position) {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        Acache.get().setCache("isLogin", 1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().mViewPager.setCurrentItem(position);
        // JUnit makes a new instance for each test, so tab is still null here and this settle only
        // delivers and idles, without stepping the pager.
        settle();
        // Assumes the fragment manager's list order matches the pager positions.
        tab = controller.get().getSupportFragmentManager().getFragments().get(position);
    }

    /**
     * Lets requests answer, the 500 ms list delay pass and the map's drawing pool hand back. Robolectric
     * draws no frames, so the list/map pager's scroll is stepped here as drawing would step it.
     */
    private void settle() {
        // Six rounds of 300 ms of looper time come to 1.8 s per call, well past the 500 ms list
        // delay. The 30 ms real sleep gives background threads time to post their results before
        // the next round.
        for (int i = 0; i < 6; i++) {
            // Each call moves the pager's scroller one step, as one drawn frame would.
            if (tab != null) view(R.id.vp_vehicle_view).computeScroll();
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Index 0 is the list page and index 1 is the map page, as the tests use them.
     */
    private Fragment page(int position) {
        return tab.getChildFragmentManager().getFragments().get(position);
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first in pre-order, returns the first view of the type, or null if there is
     * none.
     */
    private <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private RecyclerView listView() {
        return (RecyclerView) page(0).getView().findViewById(R.id.myrecycleview);
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, and sorts the IMEIs so that the
     * comparison ignores display order.
     */
    private List<String> rows() {
        List<String> imeis = new ArrayList<>();
        for (NewCarListModel.ChildrenBeanX c : ((NewVehicleListAdapter) listView().getAdapter()).getData()) imeis.add(c.getImei());
        Collections.sort(imeis);
        return imeis;
    }

    /**
     * Sorted the same way as rows(), so the two lists can be compared with assertEquals.
     */
    private List<String> expectedRows(List<JsonObject> vehicles) {
        List<String> out = new ArrayList<>();
        for (JsonObject v : vehicles) out.add(v.get("imei").getAsString());
        Collections.sort(out);
        return out;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns null when no child fragment is a VehicleMapFragment, and callers then fail with a
     * NullPointerException.
     */
    private com.baidu.mapapi.map.BaiduMap baiduMap() {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof VehicleMapFragment) return find(f.getView(), TextureMapView.class).getMap();
        }
        return null;
    }

    /** The vehicle markers of the Baidu map (bubbles are drawn from views, without a resource). */
    private List<Marker> baiduVehicles() throws Exception {
        List<Marker> out = new ArrayList<>();
        // The bounds span the whole globe, so every marker on the map is returned.
        for (Marker m : baiduMap().getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build())) {
            // A resId of 0 marks an icon built from a view, which is a bubble; any other value is
            // a vehicle marker. The int cast unboxes the Integer that field() returns.
            if ((int) field(m.getIcon(), "resId") != 0) out.add(m);
        }
        return out;
    }

    /**
     * The count must match first. Icons are then keyed by the "lat,lng" string, e.g. "31.6,121.4",
     * so the JSON doubles must match the marker's exactly. Two vehicles at one position would
     * share a key.
     */
    private void assertBaiduMarkers(List<JsonObject> vehicles) throws Exception {
        List<Marker> markers = baiduVehicles();
        assertEquals(vehicles.size(), markers.size());
        Map<String, Object> icons = new HashMap<>();
        for (Marker m : markers) icons.put(m.getPosition().latitude + "," + m.getPosition().longitude, field(m.getIcon(), "resId"));
        // Built in the order of vehicles, so shown.get(i) belongs to vehicles.get(i), as
        // assertStatesDiffer requires.
        List<Object> shown = new ArrayList<>();
        for (JsonObject v : vehicles) shown.add(icons.get(v.get("lat").getAsDouble() + "," + v.get("lng").getAsDouble()));
        assertStatesDiffer(vehicles, shown);
    }

    /** Each vehicle has its icon (icons.get(i) is that of vehicles.get(i)); vehicles in different states differ. */
    private static void assertStatesDiffer(List<JsonObject> vehicles, List<Object> icons) {
        // A null means some vehicle has no marker or row where it was looked up.
        assertFalse(icons.contains(null));
        // Checks each pair once (j < i); a pair with equal status is never compared.
        for (int i = 0; i < vehicles.size(); i++) for (int j = 0; j < i; j++) {
            if (!vehicles.get(i).get("status").equals(vehicles.get(j).get("status"))) assertNotEquals(icons.get(i), icons.get(j));
        }
    }

    @Test
    public void titleAndStoreFilterReloadTheListForTheStore() throws Exception {
        login("demo", "demo123");
        openTab(1);
        // The title shows the logged-in account's name.
        assertEquals("demo", text(tab.getView(), R.id.tv_vehicle_tb_title));
        // A search typed before the store is chosen is cleared, and the store's list comes.
        TextView search = (TextView) page(0).getView().findViewById(R.id.et_search_content);
        search.setText("沪");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        view(R.id.vehicle_tb_filter).performClick();
        settle();
        ListView stores = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stores.getCount(); i++) names.add(((String) stores.getItemAtPosition(i)).trim());
        List<String> want = new ArrayList<>();
        // The expected stores are the accounts whose parentId is 1001, in server order. The dialog
        // items are trimmed before they are compared.
        for (JsonObject a : all("accounts")) if (a.get("parentId").getAsInt() == 1001) want.add(a.get("realName").getAsString());
        assertEquals(want, names);

        // Picks the first store; the expectation at 189 treats it as account 1002.
        stores.performItemClick(null, 0, 0);
        settle();
        assertEquals(want.get(0), text(tab.getView(), R.id.tv_vehicle_tb_title));
        assertEquals("", search.getText().toString());
        // The search typed before the store was chosen must be cleared and must not filter this
        // list.
        assertEquals(expectedRows(vehiclesOf(1002)), rows());

        // The store without vehicles empties the list and the map.
        view(R.id.vehicle_tb_filter).performClick();
        // Index 2 is the store with no vehicles in this data; the ListView found earlier is
        // clicked again.
        stores.performItemClick(null, 2, 0);
        settle();
        assertEquals(want.get(2), text(tab.getView(), R.id.tv_vehicle_tb_title));
        assertEquals(0, rows().size());
        // The "all" tab count must drop to 0 with the list.
        assertEquals(context.getString(R.string.vehicle_all) + "(0)", text(page(0).getView(), R.id.rb_vehicle_tab_all));
    }

    @Test
    public void listCountsSearchRefreshAndDetail() throws Exception {
        login("demo", "demo123");
        openTab(1);
        List<JsonObject> vehicles = vehiclesOf(1001);
        View list = page(0).getView();
        assertEquals(expectedRows(vehicles), rows());
        int online = 0, offline = 0;
        // Status 10 counts as offline and every other status counts as online, matching the tab
        // labels below.
        for (JsonObject v : vehicles) if (v.get("status").getAsInt() == 10) offline++; else online++;
        assertEquals(context.getString(R.string.vehicle_all) + "(" + vehicles.size() + ")", text(list, R.id.rb_vehicle_tab_all));
        assertEquals(context.getString(R.string.vehicle_online) + "(" + online + ")", text(list, R.id.rb_vehicle_tab_online));
        assertEquals(context.getString(R.string.vehicle_offline) + "(" + offline + ")", text(list, R.id.rb_vehicle_status_offline));

        TextView search = (TextView) list.findViewById(R.id.et_search_content);
        // Searching the third vehicle's plate must leave exactly its IMEI.
        String plate = vehicles.get(2).get("licenseNumber").getAsString();
        search.setText(plate);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Collections.singletonList(vehicles.get(2).get("imei").getAsString()), rows());
        search.setText("no-such-plate");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(0, rows().size());
        // The clear button empties the field and brings back the full list.
        list.findViewById(R.id.ib_clear).performClick();
        settle();
        assertEquals("", search.getText().toString());
        assertEquals(expectedRows(vehicles), rows());

        // Pull to refresh: a vehicle goes offline on the server (and in the test's copy), then a drag down from the top.
        for (JsonElement v : ((JsonObject) field(server, "db")).getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("imei").equals(vehicles.get(0).get("imei"))) v.getAsJsonObject().addProperty("status", 10);
        }
        vehicles.get(0).addProperty("status", 10);
        RecyclerView recycler = listView();
        // 200 dp turned into pixels with the display density, so the drag is the same distance on
        // any screen.
        float pull = 200 * context.getResources().getDisplayMetrics().density;
        // A down at y = 10 and an up at 10 + pull, with no move events between them.
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        recycler.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 10 + pull, 0));
        settle();
        assertEquals(expectedRows(vehicles), rows());
        // offline + 1 holds only if vehicle 0 had a status other than 10 before it was changed.
        assertEquals(context.getString(R.string.vehicle_offline) + "(" + (offline + 1) + ")", text(list, R.id.rb_vehicle_status_offline));

        // Without a measure and layout pass the RecyclerView has no child rows and getChildCount
        // returns 0.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        Map<String, Object> icons = new HashMap<>();
        // Maps each laid-out row's IMEI text to the resource its status drawable was made from. A
        // vehicle whose row falls outside the 1600 px would give null and fail the check at 160.
        for (int i = 0; i < recycler.getChildCount(); i++) icons.put(text(recycler.getChildAt(i), R.id.tv_vehicle_des_content),
                shadowOf(((ImageView) recycler.getChildAt(i).findViewById(R.id.iv_vehicle_status)).getDrawable()).getCreatedFromResId());
        List<Object> shown = new ArrayList<>();
        for (JsonObject v : vehicles) shown.add(icons.get(v.get("imei").getAsString()));
        assertStatesDiffer(vehicles, shown);
        View row = recycler.getChildAt(0);
        row.performClick();
        // The row click leaves a sticky IEvent of type 1 that carries the row's IMEI.
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(1, event.getType());
        assertEquals(text(row, R.id.tv_vehicle_des_content), event.getString("imei"));
        // getNextStartedActivity also removes that intent from the queue.
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The vehicle moves on the server and in the test's copy of its data ("" for no position). */
    private void move(JsonObject vehicle, Object lat) throws Exception {
        // lat is stored as a string, so "" means no position; String.valueOf(31.6) gives "31.6".
        // Both copies change together.
        vehicle.addProperty("lat", String.valueOf(lat));
        for (JsonElement v : ((JsonObject) field(server, "db")).getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("imei").equals(vehicle.get("imei"))) v.getAsJsonObject().addProperty("lat", String.valueOf(lat));
        }
    }

    @Test
    public void baiduMapMarkersBubbleDetailRefreshAndStore() throws Exception {
        login("demo", "demo123");
        openTab(1);
        view(R.id.rb_map_view).performClick();
        settle();
        assertBaiduMarkers(vehiclesOf(1001));
        // Map auto-refresh is on (never stored reads as on): the opened map reloads after 20 s.
        move(vehiclesOf(1001).get(0), 31.6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertBaiduMarkers(vehiclesOf(1001));
        refreshAsTheTickFalls(vehiclesOf(1001).get(1), 31.4);
        assertBaiduMarkers(vehiclesOf(1001));

        // The chosen store's vehicles; the refresh button keeps the store.
        view(R.id.vehicle_tb_filter).performClick();
        settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        settle();
        List<JsonObject> store = vehiclesOf(1002);
        assertBaiduMarkers(store);
        move(store.get(0), 31.5);
        view(R.id.ib_list_refresh).performClick();
        settle();
        assertBaiduMarkers(store);

        // With the bubbles of all off, a tap shows the vehicle's own bubble and its panel.
        view(R.id.ib_bubble_show).performClick();
        baiduMap().performMarkerClick(baiduVehicles().get(0));
        settle();
        // Exactly one marker more than the vehicle markers: the tapped vehicle's bubble, which
        // baiduVehicles leaves out because its resId is 0.
        assertEquals(baiduVehicles().size() + 1, baiduMap().getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build()).size());
        assertEquals(View.VISIBLE, view(R.id.ll_dev_info).getVisibility());
        assertEquals(store.get(0).get("licenseNumber").getAsString(), text(tab.getView(), R.id.tv_map_distribution_dev_name));
        assertEquals(store.get(0).get("address").getAsString(), text(tab.getView(), R.id.tv_map_distribution_dev_address));

        view(R.id.tv_map_distribution_to_detail).performClick();
        assertEquals(store.get(0).get("imei").getAsString(), EventBus.getDefault().getStickyEvent(IEvent.class).getString("imei"));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // Back from the detail screen with auto-refresh on, the map reloads the store after 20 s.
        Acache.get().setCache("map_refresh", -1);
        // pause and stop, then start and resume without restart, as the activity goes behind the
        // detail screen and comes back.
        controller.pause().stop();
        controller.start().resume();
        settle();
        move(store.get(0), 31.7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
        assertBaiduMarkers(store);
    }

    @Test
    public void labelOfTheVehicleTappedBeforeTakesTheLabelColourAgain() throws Exception {
        login("demo", "demo123");
        openTab(1);
        view(R.id.rb_map_view).performClick();
        settle();
        // Every label shows; a tap marks one, the next tap another.
        List<Marker> vehicles = baiduVehicles();
        baiduMap().performMarkerClick(vehicles.get(0));
        settle();
        baiduMap().performMarkerClick(vehicles.get(1));
        settle();
        List<Integer> colours = new ArrayList<>();
        // Reads the private markerBeanList of the map page and each bean's bubbleView paint colour
        // through reflection.
        for (Object bean : (List<?>) field(page(1), "markerBeanList")) {
            colours.add(((android.graphics.Paint) field(field(bean, "bubbleView"), "paint")).getColor());
        }
        // With n labels, exactly one must hold 0xFFF4683D and the other n - 1 must hold
        // 0xFF3D93FB, so the first tapped label went back once the second was tapped.
        assertEquals(1, Collections.frequency(colours, 0xFFF4683D));
        assertEquals(colours.size() - 1, Collections.frequency(colours, 0xFF3D93FB));
    }

    /** A tap on the map's refresh as the next 20 s tick falls due; then the vehicle moves and 20 s pass. */
    private void refreshAsTheTickFalls(JsonObject vehicle, double lat) throws Exception {
        // The clock moves 20 s without running tasks, so the pending tick is due just as the
        // refresh is tapped and settle's idling runs both. The move and the next 20 s then show
        // whether one reload loop is still running.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        view(R.id.ib_list_refresh).performClick();
        settle();
        move(vehicle, lat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        settle();
    }

    /** The map-provider screen's choice (0 Baidu, 1 Google), then the tab back in front. */
    private void switchMap(int choice) {
        // A separate SwitchMapActivity. Its list gets a measure and layout so that child rows
        // exist, and the child index is the choice.
        SwitchMapActivity switchMap = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        RecyclerView choices = find(switchMap.getWindow().getDecorView(), RecyclerView.class);
        choices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 480, 800);
        choices.getChildAt(choice).performClick();
        // MainActivity goes through stop and restart, as when it comes back in front after the
        // provider screen closes.
        controller.pause().stop();
        controller.restart().resume();
        settle();
    }

    /** demo's vehicle tab on the Google map page, chosen on the map-provider screen. */
    private SupportMapFragment openGoogleMap() throws Exception {
        login("demo", "demo123");
        openTab(1);
        view(R.id.rb_map_view).performClick();
        settle();
        switchMap(1);
        return googleMap();
    }

    /** The support map of the Google page (page 1). */
    private SupportMapFragment googleMap() {
        // Fails at once if page 1 is not the Google map fragment.
        assertTrue(page(1) instanceof VehicleGoogleMapFragment);
        return (SupportMapFragment) page(1).getChildFragmentManager().findFragmentById(R.id.google_map_vehicle_list);
    }

    @SuppressWarnings("unchecked")
    private List<com.google.android.gms.maps.model.Marker> googleMarkers(SupportMapFragment support) throws Exception {
        // Reads the support fragment's private "map" field and that object's "markers" list
        // through reflection.
        return (List<com.google.android.gms.maps.model.Marker>) field(field(support, "map"), "markers");
    }

    /** A tap on the Google map where the vehicle stands. */
    private void tapGoogle(SupportMapFragment support, JsonObject v) throws Exception {
        // Projects the vehicle's position to a screen point, then sends a down and an up at that
        // point 10 ms apart, so it reads as a tap.
        android.graphics.Point p = ((com.google.android.gms.maps.GoogleMap) field(support, "map")).getProjection()
                .toScreenLocation(new com.google.android.gms.maps.model.LatLng(v.get("lat").getAsDouble(), v.get("lng").getAsDouble()));
        support.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        support.getView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, p.x, p.y, 0));
        settle();
    }

    @Test
    public void owedBillVehicleIsRefusedByTheMapsDetailButton() throws Exception {
        SupportMapFragment support = openGoogleMap();
        JsonObject owed = null;
        // The last vehicle with isNeedPay 1 wins; if there is none, owed stays null and tapGoogle
        // throws.
        for (JsonObject v : vehiclesOf(1001)) if (v.get("isNeedPay").getAsInt() == 1) owed = v;
        tapGoogle(support, owed);
        assertEquals(owed.get("name").getAsString(), text(tab.getView(), R.id.tv_map_distribution_dev_name));
        view(R.id.tv_map_distribution_to_detail).performClick();
        // The detail button shows the overdue message, and the missing sticky event means no
        // detail screen was started.
        assertEquals(context.getString(R.string.overdue_dev_tips), ShadowToast.getTextOfLatestToast());
        assertNull(EventBus.getDefault().getStickyEvent(IEvent.class));
    }

    @Test
    public void googleMapPanelLeavesTheButtonsFreeAndAnEmptyStoreClearsIt() throws Exception {
        SupportMapFragment support = openGoogleMap();
        view(R.id.vehicle_tb_filter).performClick();
        settle();
        ListView stores = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Index 1 is the store whose vehicles vehiclesOf(1003) returns.
        stores.performItemClick(null, 1, 0);
        settle();
        List<JsonObject> west = vehiclesOf(1003);
        assertEquals(west.size(), googleMarkers(support).size());
        tapGoogle(support, west.get(0));
        View panel = view(R.id.ll_dev_info), refresh = view(R.id.ib_list_refresh);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The button's bottom must be at or above the panel's top on screen. The positive height
        // keeps a zero-size button from passing.
        int[] button = new int[2], top = new int[2];
        refresh.getLocationOnScreen(button);
        panel.getLocationOnScreen(top);
        assertTrue(refresh.getHeight() > 0 && button[1] + refresh.getHeight() <= top[1]);

        // Back from the detail screen, one refresh loop runs, not a second beside the swipe's.
        view(R.id.rb_list_view).performClick();
        settle();
        view(R.id.rb_map_view).performClick();
        settle();
        tapGoogle(support, west.get(0));
        view(R.id.tv_map_distribution_to_detail).performClick();
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // 7 s pass while the detail screen is in front, before the activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        controller.pause().stop();
        controller.restart().resume();
        settle();
        // Logs are cleared, then 40 s of looper time pass. Exactly 2 status-list requests is one
        // loop at 20 s (40 / 20 = 2); a second loop beside it would log more.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        int reloads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.startsWith("request:") && item.msg.contains("/rest/device/status/list")) reloads++;
        assertEquals(2, reloads);

        // A store without vehicles empties the map and closes the panel.
        view(R.id.vehicle_tb_filter).performClick();
        // The empty store again, at index 2 of the same ListView.
        stores.performItemClick(null, 2, 0);
        settle();
        assertEquals(0, googleMarkers(support).size());
        // The panel must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** Each vehicle has its marker where it stands; one without a position at latitude 0. */
    private void assertGoogleMarkers(SupportMapFragment support, List<JsonObject> vehicles) throws Exception {
        List<String> want = new ArrayList<>(), got = new ArrayList<>();
        // An empty lat counts as 0.0, so a vehicle at longitude 121.5 with no lat is expected at
        // "0.0,121.5". Both lists are sorted, since marker order isn't tied to vehicle order.
        for (JsonObject v : vehicles) want.add((v.get("lat").getAsString().isEmpty() ? 0.0 : v.get("lat").getAsDouble()) + "," + v.get("lng").getAsDouble());
        for (com.google.android.gms.maps.model.Marker m : googleMarkers(support)) got.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        Collections.sort(want);
        Collections.sort(got);
        assertEquals(want, got);
    }

    @Test
    public void googleMapAfterSwitchShowsEveryVehicle() throws Exception {
        SupportMapFragment support = openGoogleMap();
        // A vehicle without a position; a swipe back and forth reloads through getMapListData.
        List<JsonObject> vehicles = vehiclesOf(1001);
        // Clears the first vehicle's position; the swipe to the list and back then reloads the map
        // page.
        move(vehicles.get(0), "");
        view(R.id.rb_list_view).performClick();
        settle();
        view(R.id.rb_map_view).performClick();
        settle();
        assertGoogleMarkers(support, vehicles);
        refreshAsTheTickFalls(vehicles.get(1), 31.4);
        assertGoogleMarkers(support, vehicles);

        // Back on the Baidu map, the Google page's auto-refresh has ended with it.
        switchMap(0);
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(logged("/rest/device/status/list"));
    }

    @Test
    public void deviceLoginOnTheGoogleMapBeforeTheDeviceHasAPosition() throws Exception {
        JsonObject v = all("vehicles").get(0);
        // The device has reported no position yet: the server sends no lat.
        for (JsonElement e : ((JsonObject) field(server, "db")).getAsJsonArray("vehicles")) {
            if (e.getAsJsonObject().get("imei").equals(v.get("imei"))) e.getAsJsonObject().remove("lat");
        }
        // The device-login keys name this vehicle's IMEI, and map_switch is set before the tab
        // opens; googleMap() at 488 asserts that page 1 is the Google page.
        Acache.get().setCache("is_device_login", true);
        Acache.get().setCache("device_imei", v.get("imei").getAsString());
        Acache.get().setCache("map_switch", true);
        // The device-login tab is opened at position 0.
        openTab(0);
        view(R.id.rb_map_view).performClick();
        settle();
        // The device must get at least one marker even without a lat.
        assertFalse(googleMarkers(googleMap()).isEmpty());
    }

    @Test
    public void deviceLoginListsAndMapsTheOneDevice() throws Exception {
        JsonObject v = all("vehicles").get(0);
        Acache.get().setCache("is_device_login", true);
        Acache.get().setCache("device_imei", v.get("imei").getAsString());
        openTab(0);
        // The store filter is GONE for a device login.
        assertEquals(View.GONE, view(R.id.vehicle_tb_filter).getVisibility());
        // The list page shows the device it is handed, without asking for an account tree.
        assertFalse(logged("/rest/adas/monitor/v2/tree"));
        assertEquals(context.getString(R.string.vehicle_all) + "(1)", text(page(0).getView(), R.id.rb_vehicle_tab_all));
        RecyclerView recycler = listView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        // Exactly one row, filled with the device's IMEI.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View row = recycler.getChildAt(0);
        assertEquals(v.get("imei").getAsString(), text(row, R.id.tv_vehicle_des_content));
        row.performClick();
        assertEquals(v.get("imei").getAsString(), EventBus.getDefault().getStickyEvent(IEvent.class).getString("imei"));
        assertEquals(DeviceDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // The swipe to the map reloads the device, not the tree; its panel names the plate.
        view(R.id.rb_map_view).performClick();
        settle();
        // The Baidu map must show this one vehicle with its marker.
        assertBaiduMarkers(Collections.singletonList(v));
        baiduMap().performMarkerClick(baiduVehicles().get(0));
        settle();
        assertEquals(v.get("licenseNumber").getAsString(), text(tab.getView(), R.id.tv_map_distribution_dev_name));
    }
}
