/*
 * Tests a vehicle's settings screen and the screens reached from its rows: name, SIM and speed
 * limit, icon choice, regional fences, circular fences and instructions. Each test logs in, opens
 * SettingActivity through a sticky event, clicks a row, opens the started intent, and then checks
 * the screen against the server's data. Results are read back from the server's endpoints through
 * the same Retrofit service the app uses. In one test they are also read directly from the
 * server's private db object. Dialog answers go through confirm, which clicks the latest dialog's
 * right button and then calls deliver().
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ww.adas.R;
import com.ww.adas.activity.CheckFenceActivity;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.activity.ElectricFenceActivity;
import com.ww.adas.activity.InstructionsActivity;
import com.ww.adas.activity.RegionalChoiceActivity;
import com.ww.adas.activity.RegionalFenceActivity;
import com.ww.adas.activity.SettingActivity;
import com.ww.adas.activity.SwitchIconActivity;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.FenceList;
import com.ww.adas.bean.IEvent;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.widget.SwitchButton;

import fleet.FleetServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Device settings, vehicle icon, regional and circle fences, instructions. */
public class FenceSettingTest extends JobTestBase {
    /**
     * IMEIs of two vehicles in the server data; TRUCK3 is the one that starts with a single
     * regional fence.
     */
    private static final String TRUCK1 = "860000000000001", TRUCK3 = "860000000000003";

    private JsonObject vehicle(String imei) {
        // Returns the first record with that IMEI, or null when none matches.
        for (JsonObject v : all("vehicles")) if (v.get("imei").getAsString().equals(imei)) return v;
        return null;
    }

    /**
     * Reads the device with mapType 1, the same way fences below does.
     */
    private DeviceDetailBean detail(String imei) {
        Map<String, String> q = new HashMap<>();
        q.put("imei", imei);
        q.put("mapType", "1");
        return RetrofitUtil.getNetSrvice().getDeviceInfo(q).blockingFirst();
    }

    private List<FenceList.FenceBean> fences(String imei) {
        Map<String, String> q = new HashMap<>();
        q.put("imei", imei);
        q.put("mapType", "1");
        return RetrofitUtil.getNetSrvice().getAllFence(q).blockingFirst().getFenceBeanList();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent lets Robolectric build its default one, which the sticky-event screens
        // rely on.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        deliver();
        return a;
    }

    /** The settings screen as the detail screen opens it, then one of its rows clicked. */
    private SettingActivity settings(String imei) {
        // Settings reads the vehicle from event code 2, not from an intent, so only imei, vin and
        // carOwner are sent.
        Map<String, Object> m = new HashMap<>();
        m.put("imei", imei);
        m.put("vin", vehicle(imei).get("vin").getAsString());
        m.put("carOwner", vehicle(imei).get("carOwner").getAsString());
        // vehicle(imei) must match a record, or the get calls above throw NullPointerException.
        EventBus.getDefault().postSticky(new IEvent(2, m));
        return open(SettingActivity.class, null);
    }

    private Intent clickRow(Activity a, int row) {
        // Returns the intent the click started, and consumes it; rows that open a dialog start
        // nothing, so the result is ignored there.
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private String value(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.value_tv)).getText().toString();
    }

    private static List<View> rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Measures the list at 1080 by 5000 pixels so its rows exist; rows past that height would
        // not be returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    private static List<String> titles(Activity a, int id) {
        List<String> out = new ArrayList<>();
        // Every row's layout must contain title_tv, or a NullPointerException is thrown here.
        for (View row : rows(a, id)) out.add(((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        return out;
    }

    /**
     * Depth-first search that returns the first TextView with exactly this text, or null when
     * there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Answers the latest welrodor dialog (input text if given) with its right button. */
    private void confirm(String input) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null input leaves the dialog's text alone, as with delete confirmations.
        if (input != null) ((EditText) d.findViewById(R.id.welrodor_input)).setText(input);
        d.findViewById(R.id.welrodor_right_btn).performClick();
        deliver();
    }

    private List<Marker> fenceMarkers(Activity a) {
        MapView map = (MapView) ((ViewGroup) a.findViewById(R.id.map_layout)).getChildAt(0);
        List<Marker> out = new ArrayList<>();
        // The bounds span the whole globe so that every marker is returned; only those carrying a
        // fenceId extra count as fence markers.
        for (Marker m : map.getMap().getMarkersInBounds(new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build())) {
            if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("fenceId")) out.add(m);
        }
        return out;
    }

    @Test
    public void settingsShowAndSaveNameSimAndSpeedLimit() throws Exception {
        login("demo", "demo123");
        SettingActivity s = settings(TRUCK1);
        assertEquals(vehicle(TRUCK1).get("name").getAsString(), value(s, R.id.setting_name));
        assertEquals(vehicle(TRUCK1).get("deviceMobile").getAsString(), value(s, R.id.setting_sim));

        // Each row opens a dialog, and confirm answers it before the next row is clicked.
        clickRow(s, R.id.setting_name);
        confirm("Truck 1 renamed");
        clickRow(s, R.id.setting_sim);
        confirm("13900000009");
        clickRow(s, R.id.setting_speed);
        confirm("80");
        assertEquals("80", value(s, R.id.setting_speed));

        // Name and SIM are checked on the server; the speed limit is checked only on the screen
        // and after reopening.
        DeviceDetailBean saved = detail(TRUCK1);
        assertEquals("Truck 1 renamed", saved.getName());
        assertEquals("13900000009", saved.getDeviceMobile());
        // A fresh settings screen must show the saved values loaded again, not the edited views.
        SettingActivity again = settings(TRUCK1);
        assertEquals("Truck 1 renamed", value(again, R.id.setting_name));
        assertEquals("13900000009", value(again, R.id.setting_sim));
        assertEquals("80", value(again, R.id.setting_speed));
    }

    @Test
    public void iconChoiceIsSavedAndTheDetailShowsIt() throws Exception {
        login("demo", "demo123");
        JsonObject v = vehicle(TRUCK1);
        Map<String, Object> m = new HashMap<>();
        m.put("imei", TRUCK1);
        m.put("name", v.get("name").getAsString());
        m.put("status", v.get("status").getAsInt());
        // lat and lng are sent as strings here, unlike the row values used in DeviceDetailTest.
        m.put("lat", v.get("lat").getAsString());
        m.put("lng", v.get("lng").getAsString());
        m.put("iconType", v.get("iconId").getAsInt());
        EventBus.getDefault().postSticky(new IEvent(1, m));
        DeviceDetailActivity detail = open(DeviceDetailActivity.class, null);
        detail.findViewById(R.id.device_setting).performClick();
        // The detail's settings button starts SettingActivity with an intent, and the icon row's
        // intent carries the IMEI.
        Intent intent = clickRow(open(SettingActivity.class, shadowOf(detail).getNextStartedActivity()), R.id.setting_icon);
        assertEquals(TRUCK1, intent.getStringExtra("imei"));
        SwitchIconActivity icons = open(SwitchIconActivity.class, intent);
        // The list's type codes in its order (SwitchIconActivity): 3 is the third row, 7 (ship) the eighth.
        assertEquals(3, v.get("iconId").getAsInt());
        List<View> rows = rows(icons, R.id.recyclerView);
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.right_icon).getVisibility());
        // The detail screen's title text reflects the current icon type before the change.
        assertTrue(withText(detail.getWindow().getDecorView(), "车辆详情") != null);

        rows.get(7).performClick();
        deliver();
        // Rows are fetched again after the click instead of reusing the earlier views.
        rows = rows(icons, R.id.recyclerView);
        assertEquals(View.VISIBLE, rows.get(7).findViewById(R.id.right_icon).getVisibility());
        assertFalse(rows.get(2).findViewById(R.id.right_icon).getVisibility() == View.VISIBLE);
        assertEquals(7, detail(TRUCK1).getIconId());
        // The already open detail screen changes its title without being reopened.
        assertTrue(withText(detail.getWindow().getDecorView(), "船舶详情") != null);
    }

    @Test
    public void regionalFencesListAndDeleteTheLastOne() throws Exception {
        login("demo", "demo123");
        RegionalFenceActivity list = open(RegionalFenceActivity.class, clickRow(settings(TRUCK3), R.id.setting_regional_fence));
        List<String> want = new ArrayList<>();
        // Expected titles are TRUCK3's type-1 fences in the server's stored order.
        for (JsonObject f : all("fences")) {
            if (f.get("imei").getAsString().equals(TRUCK3) && f.get("type").getAsInt() == 1) want.add(f.get("fenceName").getAsString());
        }
        assertEquals(want, titles(list, R.id.recyclerView));
        assertEquals(1, want.size());

        rows(list, R.id.recyclerView).get(0).findViewById(R.id.delete_tv).performClick();
        confirm(null);
        assertTrue(titles(list, R.id.recyclerView).isEmpty());
        // The server must also have no fences left for TRUCK3, so the deletion reached it.
        assertTrue(fences(TRUCK3).isEmpty());
    }

    @Test
    public void regionalChoiceAddsACityThatTheListShows() throws Exception {
        login("demo", "demo123");
        RegionalFenceActivity list = open(RegionalFenceActivity.class, clickRow(settings(TRUCK1), R.id.setting_regional_fence));
        // The toolbar action whose text is R.string.rs10010 opens the regional choice screen.
        withText(list.findViewById(R.id.toolbar), list.getString(R.string.rs10010)).performClick();
        RegionalChoiceActivity choice = open(RegionalChoiceActivity.class, shadowOf(list).getNextStartedActivity());
        List<String> provinces = new ArrayList<>();
        // Provinces are the records with parentId 0, in stored order, and the list must show them
        // in that order.
        for (JsonObject c : all("cities")) if (c.get("parentId").getAsInt() == 0) provinces.add(c.get("name").getAsString());
        assertEquals(provinces, titles(choice, R.id.recyclerView));

        // The toolbar action with text R.string.rs10013 is clicked before a province is picked.
        withText(choice.findViewById(R.id.toolbar), choice.getString(R.string.rs10013)).performClick();
        deliver();
        // Clicking a province replaces the list with its cities, two for this province.
        rows(choice, R.id.recyclerView).get(provinces.indexOf("江苏省")).performClick();
        deliver();
        List<String> cities = titles(choice, R.id.recyclerView);
        assertEquals(2, cities.size());
        rows(choice, R.id.recyclerView).get(cities.indexOf("南京市")).performClick();
        confirm(null);
        // Confirming the city closes the choice screen, and the still-open list screen shows the
        // new city.
        assertTrue(choice.isFinishing());
        assertTrue(titles(list, R.id.recyclerView).contains("南京市"));
        boolean onServer = false;
        // OR-accumulates over every fence, so one type-1 fence with that name is enough.
        for (FenceList.FenceBean f : fences(TRUCK1)) onServer |= f.getType() == 1 && "南京市".equals(f.getFenceName());
        assertTrue(onServer);
    }

    @Test
    public void electricFenceIsSavedAsACircleAroundTheDevice() throws Exception {
        login("demo", "demo123");
        ElectricFenceActivity edit = open(ElectricFenceActivity.class, clickRow(settings(TRUCK3), R.id.setting_electric_fence));
        // The toolbar's confirm action opens the naming dialog instead of saving at once.
        withText(edit.findViewById(R.id.toolbar), edit.getString(R.string.sure)).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.fence_name_et)).setText("Depot");
        ((RadioButton) d.findViewById(R.id.alarm_type_2)).setChecked(true);
        // 只报警一次 starts on, as the layout says, and so is sent.
        assertTrue(((SwitchButton) d.findViewById(R.id.switch_btn)).isChecked());
        d.findViewById(R.id.sure_btn).performClick();
        deliver();
        assertTrue(edit.isFinishing());
        // The server's private db is read directly, because the check needs the stored oneTime
        // field.
        Field db = FleetServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonObject stored = null;
        // With no fence named Depot, stored stays null and the next assertion throws.
        for (JsonElement f : ((JsonObject) db.get(server)).getAsJsonArray("fences")) if ("Depot".equals(f.getAsJsonObject().get("fenceName").getAsString())) stored = f.getAsJsonObject();
        // What the server received for 只报警一次.
        assertEquals(1, stored.get("oneTime").getAsInt());

        DeviceDetailBean.DeviceStatusBean at = detail(TRUCK3).getDeviceStatusBean();
        FenceList.FenceBean added = null;
        for (FenceList.FenceBean f : fences(TRUCK3)) if ("Depot".equals(f.getFenceName())) added = f;
        // Type 2 is a circular fence, as opposed to the regional type 1.
        assertEquals(2, added.getType());
        // Both coordinates go through Double.parseDouble, so a stored "31.2300" is expected as
        // "31.23"; 500 is the expected radius.
        assertEquals(Double.parseDouble(at.getLat()) + "," + Double.parseDouble(at.getLng()) + ",500", added.getSetting());
    }

    @Test
    public void fenceQueryDrawsTheFencesAndDeletesTheLastOne() throws Exception {
        login("demo", "demo123");
        CheckFenceActivity check = open(CheckFenceActivity.class, clickRow(settings(TRUCK1), R.id.setting_check_fence));
        List<Marker> markers = fenceMarkers(check);
        JsonObject fence = null;
        // No break, so the last type-2 fence of TRUCK1 in stored order is the one checked.
        for (JsonObject f : all("fences")) if (f.get("imei").getAsString().equals(TRUCK1) && f.get("type").getAsInt() == 2) fence = f;
        assertEquals(1, markers.size());
        String[] setting = fence.get("setting").getAsString().split(",");
        // The setting string starts with the latitude, and the marker is expected exactly at it.
        assertEquals(Double.parseDouble(setting[0]), markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(fence.get("fenceName").getAsString(), markers.get(0).getExtraInfo().getString("fenceName"));

        ((MapView) ((ViewGroup) check.findViewById(R.id.map_layout)).getChildAt(0)).getMap().performMarkerClick(markers.get(0));
        confirm(null);
        assertTrue(fenceMarkers(check).isEmpty());
        assertEquals(View.VISIBLE, check.findViewById(R.id.no_fence_tv).getVisibility());
        // Copied to a local because the lambda below can capture only an effectively final
        // variable.
        int id = fence.get("fenceId").getAsInt();
        assertTrue(fences(TRUCK1).stream().noneMatch(f -> f.getFenceId() == id));
    }

    @Test
    public void instructionIsSentAndJoinsTheHistory() throws Exception {
        login("demo", "demo123");
        InstructionsActivity ins = open(InstructionsActivity.class, clickRow(settings(TRUCK1), R.id.setting_instruction));
        List<String> names = new ArrayList<>();
        for (JsonObject i : all("instructions")) names.add(i.get("instructionName").getAsString());
        assertEquals(names, titles(ins, R.id.instruction_rv));
        // The history list starts with one entry in this data.
        int before = rows(ins, R.id.history_rv).size();
        assertEquals(1, before);

        rows(ins, R.id.instruction_rv).get(0).performClick();
        confirm(null);
        // A successful send shows the R.string.rs10120 toast.
        assertEquals(ins.getString(R.string.rs10120), ShadowToast.getTextOfLatestToast());
        List<View> history = rows(ins, R.id.history_rv);
        assertEquals(before + 1, history.size());
        boolean shown = false;
        // The new history entry can be at any position, so every row is checked for the sent
        // instruction's name.
        for (View row : history) shown |= names.get(0).equals(((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(shown);
    }
}
