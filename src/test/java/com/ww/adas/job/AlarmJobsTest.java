/*
 * Robolectric tests that log in, then drive the alarm tab, the per-vehicle alarm list, the alarm
 * detail and the alarm settings screens, and check what they show against the server's own
 * records. Expected rows are built from those records through the base class helpers (all,
 * alarmsOf, vehiclesOf, alarmType), filtered and sorted by alarms(), and compared row by row by
 * assertRows. openAlarmTab fills the shared fields main and tab, which the tab tests read
 * afterwards. Each test follows one order: log in, build the screen, call deliver() after each
 * step whose effect is checked, then lay a list out with list() before reading rows from it.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.AlarmInfoActivity;
import com.ww.adas.activity.AlarmSettingActivity;
import com.ww.adas.activity.LongAlarmToneSettingActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.NewAlarmActivity;
import com.ww.adas.activity.NewReceiveAlarmTypeActivity;
import com.ww.adas.activity.SwitchVoiceActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.fragment.NewAlarmMsgFragment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The alarm screens as a logged-in user runs them against the stand-in server. */
public class AlarmJobsTest extends JobTestBase {
    /**
     * Set by openAlarmTab; null in tests that do not call it.
     */
    private MainActivity main;
    /**
     * The alarm tab fragment found among main's fragments; stays null if none is a
     * NewAlarmMsgFragment.
     */
    private NewAlarmMsgFragment tab;

    /** ButterKnife's click debounce is static and re-armed by a main-looper post, which a previous test's looper reset drops. */
    @org.junit.Before
    public void armClicks() throws Exception {
        // The field is static, hence the null receiver below; openFilter calls this method again
        // within a test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void clearBus() {
        // A sticky event posted by one test, such as the vehicle event below, would otherwise
        // reach screens built by later tests.
        EventBus.getDefault().removeAllStickyEvents();
        // Undoes the trampoline main-thread scheduler that googleDetailOpensFromTheList installs.
        RxAndroidPlugins.reset();
    }

    private void openAlarmTab(String user, String password) throws Exception {
        // The consent flag, a login and isLogin = 1 are written before MainActivity is built, the
        // same state that sends the splash screen to the tabs.
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        login(user, password);
        Acache.get().setCache("isLogin", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deliver();
        // If several fragments matched, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NewAlarmMsgFragment) tab = (NewAlarmMsgFragment) f;
    }

    private RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // An exact 1080 by 4000 px measure and a layout make the RecyclerView bind view holders;
        // without them findViewHolderForAdapterPosition finds none. Only rows within the 4000 px
        // height get bound, so every list checked here must fit in it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private View row(RecyclerView rv, int position) {
        // Throws NullPointerException when the position has no bound holder, such as a row below
        // the laid-out height or past the item count.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The toolbar's right text, "handle". */
    private static View dealButton(Activity detail) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the alarm_deal string, ignoring case; get(0) throws if
        // no view matches.
        detail.getWindow().getDecorView().findViewsWithText(found, detail.getString(R.string.alarm_deal), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void tap(View v) {
        // A lone ACTION_UP at (1, 1) with no down before it; the switches are tapped this way
        // rather than with performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A pull up at the list's end, which loads the next page. */
    private void pullUp(View rv) {
        // The finger goes down at y = 1000 and lifts at y = 10, an upward drag of 990 px.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 10, 0));
        deliver();
    }

    /** The server's alarms of the account (and its sub-accounts) of one group, newest first. */
    private List<JsonObject> alarms(int account, Boolean adas, String licence) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : alarmsOf(vehiclesOf(account))) {
            // A null adas keeps both groups; otherwise only alarms whose type has that adas flag
            // are kept.
            if (adas != null && alarmType(a.get("alarmTypeId").getAsInt()).get("adas").getAsBoolean() != adas) continue;
            // A null licence keeps every vehicle.
            if (licence != null && !vehicleOf(a).get("licenseNumber").getAsString().equals(licence)) continue;
            out.add(a);
        }
        // Ascending alarmAgo: an alarm with alarmAgo 5 comes before one with 30.
        out.sort((x, y) -> x.get("alarmAgo").getAsInt() - y.get("alarmAgo").getAsInt());
        return out;
    }

    private JsonObject vehicleOf(JsonObject alarm) {
        // Compares imei as JsonElements; returns null for an alarm whose imei no vehicle has, and
        // the callers dereference the result.
        for (JsonObject v : all("vehicles")) if (v.get("imei").equals(alarm.get("imei"))) return v;
        return null;
    }

    private String typeName(JsonObject alarm) {
        return alarmType(alarm.get("alarmTypeId").getAsInt()).get("name").getAsString();
    }

    private void assertRows(RecyclerView rv, List<JsonObject> want) {
        // The count is checked first, so a list with extra or missing rows fails before the
        // per-row checks.
        assertEquals(want.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < want.size(); i++) {
            assertEquals(typeName(want.get(i)), text(row(rv, i), R.id.title_tv));
            assertEquals(vehicleOf(want.get(i)).get("licenseNumber").getAsString(), text(row(rv, i), R.id.tv_dev_name));
        }
    }

    @Test
    public void alarmTabShowsBothGroupsAndLoadsMore() throws Exception {
        openAlarmTab("demo", "demo123");
        View v = tab.getView();
        List<JsonObject> adas = alarms(1001, true, null);
        // The first page shows 20 rows; subList throws if the group has fewer than 20 alarms.
        assertRows(list(v, R.id.recyclerView_alarm), adas.subList(0, 20));
        // The second page comes below the first; a refresh shows the first page alone.
        pullUp(list(v, R.id.recyclerView_alarm));
        // After one more page the whole group is expected, so the group's alarms fit in two pages.
        assertRows(list(v, R.id.recyclerView_alarm), adas);
        tab.onRefresh();
        deliver();
        assertRows(list(v, R.id.recyclerView_alarm), adas.subList(0, 20));
        // Switching to the normal group loads it from its first page, and the expected list is
        // that whole group.
        v.findViewById(R.id.tv_normal).performClick();
        deliver();
        assertRows(list(v, R.id.recyclerView_alarm), alarms(1001, false, null));
    }

    @Test
    public void searchAfterLoadMoreByLicenceAndEmptyQueryHint() throws Exception {
        openAlarmTab("demo", "demo123");
        pullUp(list(tab.getView(), R.id.recyclerView_alarm));
        EditText search = tab.getView().findViewById(R.id.et_filter);
        // An empty query only shows the hint toast, checked without a deliver().
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.alarm_msg_search_hint), ShadowToast.getTextOfLatestToast());
        // The licence of the newest ADAS alarm; after the search the list must hold exactly that
        // vehicle's ADAS alarms, not just those on the pages already loaded.
        String licence = vehicleOf(alarms(1001, true, null).get(0)).get("licenseNumber").getAsString();
        search.setText(licence);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver();
        assertRows(list(tab.getView(), R.id.recyclerView_alarm), alarms(1001, true, licence));
    }

    @Test
    public void searchWithoutHitsShowsThePlaceholder() throws Exception {
        openAlarmTab("demo", "demo123");
        EditText search = tab.getView().findViewById(R.id.et_filter);
        // A licence that matches no vehicle: the tab shows the rs10103 text in its msg view, and
        // the recycler view is no longer in the view tree.
        search.setText("粤Z00000");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliver();
        assertEquals(main.getString(R.string.rs10103), text(tab.getView(), R.id.msg));
        assertEquals(null, tab.getView().findViewById(R.id.recyclerView_alarm));
    }

    @Test
    public void typeFilterDialogFiltersAndResets() throws Exception {
        openAlarmTab("demo", "demo123");
        Dialog dialog = openFilter();
        RecyclerView adas = list(dialog.getWindow().getDecorView(), R.id.filter_list_rv);
        RecyclerView normal = list(dialog.getWindow().getDecorView(), R.id.recycler_normal);
        List<JsonObject> normalTypes = new ArrayList<>();
        int adasCount = 0;
        // Splits the server's types into a count of ADAS types and a list of normal types, kept in
        // server order to line up with the grid rows.
        for (JsonObject t : all("alarmTypes")) if (t.get("adas").getAsBoolean()) adasCount++; else normalTypes.add(t);
        assertEquals(adasCount, adas.getAdapter().getItemCount());
        assertEquals(normalTypes.size(), normal.getAdapter().getItemCount());
        // Normal type at index 2, held as speeding; the normal grid's third row must carry its
        // name.
        JsonObject speeding = normalTypes.get(2);
        assertEquals(speeding.get("name").getAsString(), text(row(normal, 2), R.id.alarm_item_title_tv));
        // The grids mark the tapped item when they are laid out again; a tap in the other grid
        // takes the mark away.
        row(adas, 0).performClick();
        // list() is called again before each isActivated check so the grid is laid out anew.
        assertTrue(row(list(dialog.getWindow().getDecorView(), R.id.filter_list_rv), 0).isActivated());
        row(list(dialog.getWindow().getDecorView(), R.id.recycler_normal), 2).performClick();
        assertFalse(row(list(dialog.getWindow().getDecorView(), R.id.filter_list_rv), 0).isActivated());
        assertTrue(row(list(dialog.getWindow().getDecorView(), R.id.recycler_normal), 2).isActivated());
        dialog.findViewById(R.id.sure_btn).performClick();
        deliver();
        List<JsonObject> want = new ArrayList<>();
        // Expected rows are the normal-group alarms of the chosen type only.
        for (JsonObject a : alarms(1001, false, null)) if (a.get("alarmTypeId").equals(speeding.get("id"))) want.add(a);
        // Stops a vacuous pass in which the type has no alarms and both lists are empty.
        assertFalse(want.isEmpty());
        assertRows(list(tab.getView(), R.id.recyclerView_alarm), want);
        // The normal tab is selected because the chosen type belongs to that group.
        assertTrue(tab.getView().findViewById(R.id.tv_normal).isSelected());
        // The choice is kept in the cache as the type id in text form.
        assertEquals(speeding.get("id").getAsString(), Acache.get().getString("alarm_filter_cache"));
        // Opened again, the dialog marks the kept choice and sure keeps it; reset clears it.
        Dialog again = openFilter();
        assertTrue(row(list(again.getWindow().getDecorView(), R.id.recycler_normal), 2).isActivated());
        again.findViewById(R.id.sure_btn).performClick();
        assertEquals(speeding.get("id").getAsString(), Acache.get().getString("alarm_filter_cache"));
        openFilter().findViewById(R.id.reset_btn).performClick();
        assertEquals("", Acache.get().getString("alarm_filter_cache"));
        // Without the server the grids stay empty, and reset still answers.
        useUnreachableServer();
        // There is no assertion here: the step passes if reset runs without throwing.
        openFilter().findViewById(R.id.reset_btn).performClick();
    }

    /** The alarm tab's filter dialog, opened by its button. */
    private Dialog openFilter() throws Exception {
        // Re-armed before each opening because this test clicks through the debounce several
        // times.
        armClicks();
        tab.getView().findViewById(R.id.tv_filter).performClick();
        deliver();
        Dialog dialog = null;
        // The last AlarmFilterDialog among the shown dialogs; null if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof com.ww.adas.widget.AlarmFilterDialog) dialog = d;
        return dialog;
    }

    @Test
    public void homeGridOpensTheAlarmTabFilteredToItsType() throws Exception {
        openAlarmTab("demo", "demo123");
        // A page loaded below the first does not carry over to the type's list.
        pullUp(list(tab.getView(), R.id.recyclerView_alarm));
        // The first fragment is taken as the home screen that holds the alarm type grid.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = list(home.getView(), R.id.gv_alarm);
        // Grid row 1 corresponds to alarmTypes index 1.
        row(grid, 1).performClick();
        deliver();
        String typeId = all("alarmTypes").get(1).get("id").getAsString();
        List<JsonObject> want = new ArrayList<>();
        // Both groups are searched (adas null), since the tab must list every alarm of that type.
        for (JsonObject a : alarms(1001, null, null)) if (a.get("alarmTypeId").getAsString().equals(typeId)) want.add(a);
        // Page 2 of the view pager is the alarm tab.
        assertEquals(2, main.mViewPager.getCurrentItem());
        assertRows(list(tab.getView(), R.id.recyclerView_alarm), want);
    }

    @Test
    public void vehicleAlarmsListOnlyThatVehicle() throws Exception {
        login("demo", "demo123");
        JsonObject vehicle = vehicleOf(alarms(1001, true, null).get(0));
        Map<String, Object> maps = new HashMap<>();
        maps.put("imei", vehicle.get("imei").getAsString());
        maps.put("gpsDevName", vehicle.get("name").getAsString());
        maps.put("licenseNumber", vehicle.get("licenseNumber").getAsString());
        // Posted sticky before the activity is built, so the activity still receives it during
        // setup.
        EventBus.getDefault().postSticky(new IEvent(25, maps));
        NewAlarmActivity activity = Robolectric.buildActivity(NewAlarmActivity.class).setup().get();
        deliver();
        RecyclerView rv = list(activity.getWindow().getDecorView(), R.id.recyclerView);
        // Only the chosen vehicle's ADAS alarms may appear.
        assertRows(rv, alarms(1001, true, vehicle.get("licenseNumber").getAsString()));
        activity.findViewById(R.id.tv_normal).performClick();
        deliver();
        assertRows(list(activity.getWindow().getDecorView(), R.id.recyclerView), alarms(1001, false, vehicle.get("licenseNumber").getAsString()));
    }

    private Activity openDetailFromTab(int position) throws Exception {
        openAlarmTab("demo", "demo123");
        row(list(tab.getView(), R.id.recyclerView_alarm), position).performClick();
        // getNextStartedActivity takes the intent off the queue; it is passed on so the detail
        // screen gets the row's extras.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(AlarmInfoActivity.class, next).setup().get();
        deliver();
        return detail;
    }

    @Test
    public void detailShowsTheServersAlarm() throws Exception {
        // Read before the screens open; index 0 of the ADAS list is the newest alarm, the one in
        // row 0.
        JsonObject a = alarms(1001, true, null).get(0);
        Activity detail = openDetailFromTab(0);
        String rowTime = text(row(list(tab.getView(), R.id.recyclerView_alarm), 0), R.id.time_tv);
        assertEquals(typeName(a), text(detail.getWindow().getDecorView(), R.id.type));
        assertEquals(a.get("address").getAsString(), text(detail.getWindow().getDecorView(), R.id.loaction));
        // The detail time only has to contain the row's time text, so it may show more.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.time).contains(rowTime));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.banner_cover).getVisibility());
    }

    @Test
    public void googleDetailOpensFromTheList() throws Exception {
        // map_switch is written to the cache before any screen is built.
        Acache.get().setCache("map_switch", true);
        JsonObject a = alarms(1001, true, null).get(0);
        // Answers are handled as they come, so the alarm's comes before the map is ready; the
        // phone has no fix yet.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The permission and an enabled GPS provider let the screen register for updates;
        // simulateLocation then feeds the fix to the registered listeners.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = context.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity detail = openDetailFromTab(0);
        assertEquals(a.get("address").getAsString(), text(detail.getWindow().getDecorView(), R.id.loaction));
        assertEquals(vehicleOf(a).get("name").getAsString(), text(detail.getWindow().getDecorView(), R.id.title));
        // The first fix, 0.01 degrees north of the alarm, comes after it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(a.get("lat").getAsDouble() + 0.01);
        fix.setLongitude(a.get("lng").getAsDouble());
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        deliver();
        // 0.01 degrees of latitude is about 1.11 km, so the distance text is formatted with
        // "1.11".
        assertEquals(detail.getString(R.string.alarm_msg_distance, "1.11"), text(detail.getWindow().getDecorView(), R.id.distance));
    }

    @Test
    public void handlingSendsResultAndRemark() throws Exception {
        Activity detail = openDetailFromTab(0);
        dealButton(detail).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sent while the input is still empty: the rs10021 text plus a full-width exclamation mark
        // is toasted and the dialog stays for the next try.
        input.findViewById(R.id.welrodor_left_btn).performClick();
        assertEquals(detail.getString(R.string.rs10021) + "！", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.welrodor_input)).setText("司机已确认");
        // With a remark the same button sends; the detail then shows the result and the remark,
        // and the dialog closes.
        input.findViewById(R.id.welrodor_left_btn).performClick();
        deliver();
        assertEquals("处理结果：真实", text(detail.getWindow().getDecorView(), R.id.tv_result_type));
        assertEquals("处理描述：司机已确认", text(detail.getWindow().getDecorView(), R.id.tv_result_desc));
        assertFalse(input.isShowing());
    }

    @Test
    public void refusedHandlingKeepsTheDialog() throws Exception {
        Activity detail = openDetailFromTab(0);
        dealButton(detail).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.welrodor_input)).setText("司机已确认");
        // The server goes away only after the remark is typed, so only the send fails.
        useUnreachableServer();
        input.findViewById(R.id.welrodor_left_btn).performClick();
        deliver();
        assertTrue(input.isShowing());
        assertNotEquals("处理成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushTypeSwitchesAreSavedAndReadBack() throws Exception {
        login("demo", "demo123");
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        deliver();
        setting.findViewById(R.id.alarm_setting_type).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(NewReceiveAlarmTypeActivity.class.getName(), next.getComponent().getClassName());
        NewReceiveAlarmTypeActivity types = Robolectric.buildActivity(NewReceiveAlarmTypeActivity.class, next).setup().get();
        deliver();
        RecyclerView normal = list(types.getWindow().getDecorView(), R.id.common_alarm_rv);
        List<JsonObject> normalTypes = new ArrayList<>();
        for (JsonObject t : all("alarmTypes")) if (!t.get("adas").getAsBoolean()) normalTypes.add(t);
        // One row per normal type.
        assertEquals(normalTypes.size(), normal.getAdapter().getItemCount());
        // Speeding (12) is on for demo; switching it off is saved.
        int i = 0;
        while (normalTypes.get(i).get("id").getAsInt() != 12) i++;
        assertTrue(((com.ww.adas.widget.SwitchButton) row(normal, i).findViewById(R.id.switchBtn)).isChecked());
        tap(row(normal, i).findViewById(R.id.switchBtn));
        deliver();
        // A fresh screen reads the switches again, showing the change was saved and not only
        // drawn.
        NewReceiveAlarmTypeActivity again = Robolectric.buildActivity(NewReceiveAlarmTypeActivity.class).setup().get();
        deliver();
        RecyclerView reread = list(again.getWindow().getDecorView(), R.id.common_alarm_rv);
        assertFalse(((com.ww.adas.widget.SwitchButton) row(reread, i).findViewById(R.id.switchBtn)).isChecked());
        // Row i + 5 is another normal type that stays on, so switching one row off leaves the
        // others; the list needs at least i + 6 rows.
        assertTrue(((com.ww.adas.widget.SwitchButton) row(reread, i + 5).findViewById(R.id.switchBtn)).isChecked());
        // The normal group's master switch: on saves every normal type, then off none; the rows follow.
        com.ww.adas.widget.SwitchButton master = again.findViewById(R.id.sb_normal);
        // The master starts off here.
        assertFalse(master.isChecked());
        tap(master);
        deliver();
        assertTrue(master.isChecked());
        assertNormalRows(again, true);
        tap(master);
        deliver();
        NewReceiveAlarmTypeActivity third = Robolectric.buildActivity(NewReceiveAlarmTypeActivity.class).setup().get();
        deliver();
        assertFalse(((com.ww.adas.widget.SwitchButton) third.findViewById(R.id.sb_normal)).isChecked());
        assertNormalRows(third, false);
        // The first row of common_active_rv stays on, so the normal master leaves that list alone.
        assertTrue(((com.ww.adas.widget.SwitchButton) row(list(third.getWindow().getDecorView(), R.id.common_active_rv), 0).findViewById(R.id.switchBtn)).isChecked());
    }

    private void assertNormalRows(Activity types, boolean on) {
        RecyclerView rv = list(types.getWindow().getDecorView(), R.id.common_alarm_rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            assertEquals(on, ((com.ww.adas.widget.SwitchButton) row(rv, i).findViewById(R.id.switchBtn)).isChecked());
        }
    }

    @Test
    public void ringtoneShowsTheServersChoiceAndSavesANewOne() throws Exception {
        login("demo", "demo123");
        // Taken before the screen opens; its first entry is read after the tap as the preview's
        // player.
        List<android.media.MediaPlayer> players = mediaPlayers();
        SwitchVoiceActivity voice = Robolectric.buildActivity(SwitchVoiceActivity.class).setup().get();
        deliver();
        RecyclerView rv = list(voice.getWindow().getDecorView(), R.id.recyclerView);
        // demo's sound is ringtone_2: the second row is checked.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.right_icon).getVisibility());
        row(rv, 2).performClick();
        deliver();
        // The preview plays ringtone_3.
        assertEquals(raw(R.raw.ringtone_3), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
        SwitchVoiceActivity again = Robolectric.buildActivity(SwitchVoiceActivity.class).setup().get();
        deliver();
        // A new screen marks row 2, so the choice was saved.
        assertEquals(View.VISIBLE, row(list(again.getWindow().getDecorView(), R.id.recyclerView), 2).findViewById(R.id.right_icon).getVisibility());
    }

    @Test
    public void longAlarmToneSwitchesAreSaved() throws Exception {
        login("demo", "demo123");
        LongAlarmToneSettingActivity tone = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        deliver();
        RecyclerView rv = list(tone.getWindow().getDecorView(), R.id.common_rv);
        List<JsonObject> types = all("alarmTypes");
        // One row per alarm type across both groups, in server order.
        assertEquals(types.size(), rv.getAdapter().getItemCount());
        assertEquals(types.get(0).get("name").getAsString(), text(row(rv, 0), R.id.title_tv));
        // For demo the first type starts off.
        assertFalse(((com.ww.adas.widget.SwitchButton) row(rv, 0).findViewById(R.id.switchBtn)).isChecked());
        tap(row(rv, 0).findViewById(R.id.switchBtn));
        deliver();
        LongAlarmToneSettingActivity again = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        deliver();
        // Read back as on from a new screen.
        assertTrue(((com.ww.adas.widget.SwitchButton) row(list(again.getWindow().getDecorView(), R.id.common_rv), 0).findViewById(R.id.switchBtn)).isChecked());
    }

    @Test
    public void switchesWhoseSaveFailedStayOnWhenAnotherRowIsSaved() throws Exception {
        login("demo", "demo123");
        // Push types: speeding (12) is on; switching it off fails on the network, then another normal row is switched on.
        NewReceiveAlarmTypeActivity types = Robolectric.buildActivity(NewReceiveAlarmTypeActivity.class).setup().get();
        deliver();
        List<Integer> normalIds = new ArrayList<>();
        for (JsonObject t : all("alarmTypes")) if (!t.get("adas").getAsBoolean()) normalIds.add(t.get("id").getAsInt());
        // other is 1 when speeding sits at index 0, else 0, so the two rows differ: speeding at 0
        // gives other 1.
        int speeding = normalIds.indexOf(12), other = speeding == 0 ? 1 : 0;
        assertSwitchesAfterFailedThenSavedTap(types, R.id.common_alarm_rv, speeding, other);
        NewReceiveAlarmTypeActivity again = Robolectric.buildActivity(NewReceiveAlarmTypeActivity.class).setup().get();
        deliver();
        RecyclerView reread = list(again.getWindow().getDecorView(), R.id.common_alarm_rv);
        // Both rows read on: the switch-off that failed did not stick, and the second tap was
        // saved.
        assertTrue(switchAt(reread, speeding).isChecked() && switchAt(reread, other).isChecked());
        // Long alarm tone: the same with type 27, which is on, and the first type, which is off.
        int longTone = 0;
        while (all("alarmTypes").get(longTone).get("id").getAsInt() != 27) longTone++;
        LongAlarmToneSettingActivity tone = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        deliver();
        // Row 0 is the off row; the helper's on and off checks fail if type 27 is itself at index
        // 0.
        assertSwitchesAfterFailedThenSavedTap(tone, R.id.common_rv, longTone, 0);
        LongAlarmToneSettingActivity toneAgain = Robolectric.buildActivity(LongAlarmToneSettingActivity.class).setup().get();
        deliver();
        RecyclerView toneRows = list(toneAgain.getWindow().getDecorView(), R.id.common_rv);
        // As with the push types, both rows read on after reopening.
        assertTrue(switchAt(toneRows, longTone).isChecked() && switchAt(toneRows, 0).isChecked());
    }

    /** Taps the on row with the server unreachable, then the off row with the server back. */
    private void assertSwitchesAfterFailedThenSavedTap(Activity screen, int listId, int on, int off) throws Exception {
        // The starting states are checked first so the later reread shows a change.
        RecyclerView rv = list(screen.getWindow().getDecorView(), listId);
        assertTrue(switchAt(rv, on).isChecked());
        assertFalse(switchAt(rv, off).isChecked());
        // The server is unreachable for the first tap only.
        useUnreachableServer();
        tap(switchAt(rv, on));
        deliver();
        // Reconnects to the base class server's port so the second tap is saved.
        useServer(server.getPort());
        tap(switchAt(rv, off));
        deliver();
    }

    private com.ww.adas.widget.SwitchButton switchAt(RecyclerView rv, int position) {
        // Throws if the row has not been laid out.
        return row(rv, position).findViewById(R.id.switchBtn);
    }
}
