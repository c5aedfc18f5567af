/*
 * Tests the home tab of MainActivity against the fleet server that JobTestBase starts, signed in
 * as the demo account. openHome must run first: it logs in, follows the splash screen's next
 * intent into MainActivity and drains the main looper, so the home fragment's views hold the
 * server's answers before anything reads them. Each test computes the figures it expects from the
 * seed data, using vehiclesOf, alarmsOf and all, and compares them with the rendered views. Clicks
 * are followed by deliver() so the network answers and page switches they cause have run before
 * the asserts.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.SplashActivity;
import com.ww.adas.fragment.HomeFragment;
import com.ww.adas.fragment.NewAlarmMsgFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The home tab as a logged-in user sees it: fleet counts, alarm grid, long-alarm flags, risk ranking, shortcuts. */
public class HomeTabTest extends JobTestBase {
    /**
     * Set by openHome, or directly by the unreachable-server test; every helper that looks up
     * fragments reads it.
     */
    private MainActivity main;
    /**
     * Root view of the HomeFragment, read only after deliver() so it already shows server data.
     */
    private View home;

    private void openHome() throws Exception {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        login("demo", "demo123");
        Acache.get().setCache("isLogin", 1);
        // The splash activity decides where to go; its started intent is reused so MainActivity is
        // built exactly as the splash launched it.
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Thread.sleep(100); // the risk tabs' timer makes its first switch at once
        // Runs the answers the requests posted to the main looper; without it the home views would
        // still be empty.
        deliver();
        home = fragment(HomeFragment.class).getView();
    }

    private Fragment fragment(Class<?> type) {
        // Returns the first attached fragment of the type, or null; callers call getView() on the
        // result, so a missing fragment fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private String text(View parent, int id) {
        // The view must be a TextView or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int countStatus(List<JsonObject> vehicles, int status) {
        int n = 0;
        // Each vehicle must carry a "status" field, or get() returns null and the call throws.
        for (JsonObject v : vehicles) if (v.get("status").getAsInt() == status) n++;
        return n;
    }

    @Test
    public void fleetStatusCountsTheAccountsVehicles() throws Exception {
        openHome();
        List<JsonObject> vehicles = vehiclesOf(1001);
        // vehiclesOf follows parent ids, so the total includes vehicles of accounts below 1001.
        assertEquals(String.valueOf(vehicles.size()), text(home, R.id.tv_total_dev_count));

        // Ring: static, offline, moving arcs, each its share of 360 degrees; empty shares draw nothing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Drawing onto a bitmap canvas lets the shadow canvas record every arc the ring paints.
        home.findViewById(R.id.rcv_dev_sum_online).draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<Float> want = new ArrayList<>(), got = new ArrayList<>();
        // Order 0, 10, 1 is the order the arcs are expected in. For 10 vehicles with 4 at status
        // 0, none at 10 and 6 at 1, want is [144.0, 216.0].
        for (int status : new int[]{0, 10, 1}) {
            int n = countStatus(vehicles, status);
            if (n > 0) want.add(360f * n / vehicles.size());
        }
        // The sweeps come in paint order and are compared as exact floats, so the expected shares
        // use the same 360f * n / size expression.
        for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) got.add(drawn.getDrawnArc(i).sweepAngle);
        assertEquals(want, got);

        // Grid: static and moving.
        ViewGroup grid = home.findViewById(R.id.gv_dev_count_online);
        // Only two cells: offline vehicles (status 10) appear in the ring but not in the grid.
        assertEquals(2, grid.getChildCount());
        assertEquals(context.getString(R.string.status_not_changing), text(grid.getChildAt(0), R.id.tv_type));
        assertEquals(String.valueOf(countStatus(vehicles, 0)), text(grid.getChildAt(0), R.id.tv_count));
        assertEquals(context.getString(R.string.status_moving), text(grid.getChildAt(1), R.id.tv_type));
        assertEquals(String.valueOf(countStatus(vehicles, 1)), text(grid.getChildAt(1), R.id.tv_count));
    }

    @Test
    public void alarmCellOpensTheAlarmTabOnItsType() throws Exception {
        openHome();
        List<JsonObject> alarms = alarmsOf(vehiclesOf(1001));
        RecyclerView grid = home.findViewById(R.id.gv_alarm);
        List<JsonObject> adas = new ArrayList<>();
        // Only alarm types flagged adas get a cell, in seed order, so cell i matches adas.get(i).
        for (JsonObject t : all("alarmTypes")) if (t.get("adas").getAsBoolean()) adas.add(t);
        assertEquals(adas.size(), grid.getChildCount());
        int tapped = -1;
        for (int i = 0; i < adas.size(); i++) {
            int n = 0;
            for (JsonObject a : alarms) if (a.get("alarmTypeId").equals(adas.get(i).get("id"))) n++;
            assertEquals(adas.get(i).get("name").getAsString(), text(grid.getChildAt(i), R.id.type_tv));
            assertEquals(String.valueOf(n), text(grid.getChildAt(i), R.id.num_tv));
            // The first cell with at least one alarm is the one tapped; the seed data must contain
            // such an alarm, otherwise getChildAt(-1) returns null.
            if (n > 0 && tapped < 0) tapped = i;
        }

        grid.getChildAt(tapped).findViewById(R.id.alarm_ll).performClick();
        deliver();
        // Page 2 of the view pager holds the alarm list.
        assertEquals(2, main.mViewPager.getCurrentItem());
        JsonObject type = adas.get(tapped);
        int n = 0;
        for (JsonObject a : alarms) if (a.get("alarmTypeId").equals(type.get("id"))) n++;
        RecyclerView list = fragment(NewAlarmMsgFragment.class).getView().findViewById(R.id.recyclerView_alarm);
        // The adapter count covers every matching alarm; the loop below checks titles only on the
        // rows laid out.
        assertEquals(n, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(type.get("name").getAsString(), text(list.getChildAt(i), R.id.title_tv));
        }
    }

    @Test
    public void longAlarmFlagsAreCachedFromTheServer() throws Exception {
        openHome();
        JsonObject demo = all("accounts").get(0);
        for (JsonObject type : all("alarmTypes")) {
            // contains compares JSON elements, so an id in longAlarm only counts when it is
            // written the same way as the type's id.
            boolean wanted = demo.getAsJsonArray("longAlarm").contains(type.get("id"));
            assertEquals(wanted, Acache.get().getBoolean("LongAlarm" + type.get("id").getAsInt()));
        }
    }

    /** Day and month rankings by the radio buttons; a reload replaces the rows. */
    @Test
    public void riskRankingByDayAndMonth() throws Exception {
        openHome();
        RecyclerView list = home.findViewById(R.id.recycler_risk);
        home.findViewById(R.id.rb_risk_tab_mouth).performClick();
        deliver();
        // The month tab counts alarms newer than 30 * 24 * 60 = 43200 minutes; the day tab below
        // uses 1440.
        assertRanking(list, 30 * 24 * 60);
        home.findViewById(R.id.rb_risk_tab_day).performClick();
        deliver();
        assertRanking(list, 24 * 60);

        // Reload, then the month view again, which must show the same row count rather than
        // appended rows.
        home.findViewById(R.id.tv_test_risk).performClick();
        deliver();
        home.findViewById(R.id.rb_risk_tab_mouth).performClick();
        deliver();
        assertRanking(list, 30 * 24 * 60);
    }

    private void assertRanking(RecyclerView list, int minutes) {
        List<JsonObject> vehicles = vehiclesOf(1001);
        List<int[]> rows = new ArrayList<>(); // vehicle index, alarm count
        for (int i = 0; i < vehicles.size(); i++) {
            int n = 0;
            // The cutoff is strict: an alarm exactly the tab's length of minutes old is not
            // counted.
            for (JsonObject a : alarmsOf(vehicles.subList(i, i + 1))) if (a.get("alarmAgo").getAsInt() < minutes) n++;
            rows.add(new int[]{i, n});
        }
        // Descending by alarm count; List.sort is stable, so vehicles with equal counts keep their
        // seed order.
        rows.sort((x, y) -> y[1] - x[1]);
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        // Every row must be laid out, not only counted by the adapter.
        assertEquals(rows.size(), list.getChildCount());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject v = vehicles.get(rows.get(i)[0]);
            View row = list.getChildAt(i);
            assertEquals(v.get("licenseNumber").getAsString(), text(row, R.id.tv_plate));
            assertEquals(String.valueOf(rows.get(i)[1]), text(row, R.id.tv_alarm_time));
            // Score is 100 minus 10 per alarm, floored at 0: 3 alarms give 70, 12 give 0.
            assertEquals(String.valueOf(Math.max(0, 100 - 10 * rows.get(i)[1])), text(row, R.id.tv_score));
            assertEquals(v.get("driver").getAsString(), text(row, R.id.tv_driver));
        }
    }

    /** The risk tabs' timer ends with its view: recreating main (as a language change does) stops the old one. */
    @Test
    public void recreatingMainStopsTheOldRiskTabTimer() throws Exception {
        // Threads alive before the screen opens are excluded, so only timers that openHome starts
        // are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        openHome();
        List<Thread> timers = new ArrayList<>();
        // java.util.Timer names its threads "Timer-" followed by a number.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Timer-")) timers.add(t);
        assertEquals(1, timers.size());
        main.recreate();
        deliver();
        // Waits up to 2 s for the old timer thread to end.
        timers.get(0).join(2000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void headerAndOnlineCountOpenTheVehicleList() throws Exception {
        openHome();
        home.findViewById(R.id.home_header).performClick();
        deliver();
        assertEquals(1, main.mViewPager.getCurrentItem());
        // Back to page 0, so a switch to page 1 by the second click can be seen.
        main.mViewPager.setCurrentItem(0);
        home.findViewById(R.id.ll_online_sum).performClick();
        deliver();
        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    @Test
    public void unreachableServerLeavesTheHomeTabEmpty() throws Exception {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        login("demo", "demo123");
        Acache.get().setCache("isLogin", 1);
        // Set after login so the login request still reaches the working server and only the home
        // tab's requests fail.
        useUnreachableServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deliver();
        home = fragment(HomeFragment.class).getView();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.gv_alarm)).getChildCount());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.recycler_risk)).getChildCount());
        // The failed requests are expected to log the app's unknown-exception message.
        assertTrue(logged(context.getString(R.string.unknown_exception)));
    }
}
