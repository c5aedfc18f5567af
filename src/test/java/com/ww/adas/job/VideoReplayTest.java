/*
 * Opens VideoReplayActivity from the live CarVideoActivity's toolbar, then checks the period
 * controls, the query and playback from the camera device that VideoTestBase provides. openReplay
 * runs before each test: it taps the toolbar text that matches car_replay, captures the intent
 * started for a result and builds the replay activity from it; closeScreens finishes both screens
 * afterwards. Periods are read from VideoReplayActivity's static startTime and endTime, which its
 * controls write. Expected channels come from the vehicle JSON's "replays" offsets in minutes
 * before now. Playback tests create the surface by hand, then use await on the seek bar, the
 * device's replay log and the decoded frames.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.capton.colorfulseekbar.ColorfulSeekbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.activity.FullVideoActivity;
import com.ww.adas.activity.VideoReplayActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.fragment.VideoFragment;
import com.ww.adas.model.NewCarListModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** Video replay, from the live video screen's toolbar, against the fleet and camera-device stand-ins. */
public class VideoReplayTest extends VideoTestBase {
    /**
     * Milliseconds: MINUTE is 60,000 and DAY is 1440 minutes, or 86,400,000.
     */
    private static final long MINUTE = 60000L, DAY = 1440 * MINUTE;

    private CarVideoActivity live;
    /**
     * The intent and request code taken from the live screen; the replay activity is built from
     * it, and the first test checks both.
     */
    private ShadowActivity.IntentForResult opened;
    private VideoReplayActivity replay;

    @Before
    public void openReplay() throws Exception {
        live = openVideoScreen().get();
        ViewGroup toolbar = live.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            // Matches by text, so every toolbar TextView with that text gets clicked.
            if (v instanceof TextView && live.getString(R.string.car_replay).equals(((TextView) v).getText().toString())) v.performClick();
        }
        opened = shadowOf(live).getNextStartedActivityForResult();
        // visible() attaches the activity's window; deliver() then lets its startup requests
        // answer.
        replay = Robolectric.buildActivity(VideoReplayActivity.class, opened.intent).setup().visible().get();
        deliver();
    }

    @After
    public void closeScreens() {
        replay.finish();
        live.finish();
    }

    private String text(int id) {
        return ((TextView) replay.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        replay.findViewById(id).performClick();
        // Every click is followed by deliver so that any request it sends is answered before the
        // next step.
        deliver();
    }

    /** Sets the start or end row's picker to the minute of millis and confirms. */
    private void pick(int row, long millis) {
        click(row);
        // The picker dialog is the fragment tagged "all" that the row click opened.
        TimePickerDialog picker = (TimePickerDialog) replay.getSupportFragmentManager().findFragmentByTag("all");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<NumberPicker> list = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), list);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Assumes the first five NumberPickers in tree order are year, month, day, hour and
        // minute. Calendar months start at 0, hence the + 1. Seconds aren't set, so callers pass
        // millis already rounded down to a whole minute.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < 5; i++) list.get(i).setValue(values[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        deliver();
    }

    /**
     * Depth first and pre-order, so the pickers are listed in layout order.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The channels whose replay records overlap the period, as the server holds them (minutes ago). */
    private List<String> recorded(long from, long to) {
        long now = System.currentTimeMillis();
        List<String> out = new ArrayList<>();
        for (JsonElement e : vehicle.getAsJsonArray("replays")) {
            JsonObject r = e.getAsJsonObject();
            // A record spans from now - startAgo to now - endAgo minutes and overlaps when its
            // start <= to and its end >= from. With startAgo 30, endAgo 10 and the last hour as
            // the period, the start of 30 minutes ago is <= now and the end of 10 minutes ago is
            // >= an hour ago, so it counts. now is read at call time, not when the activity set
            // its period.
            if (now - r.get("startAgo").getAsLong() * MINUTE <= to && now - r.get("endAgo").getAsLong() * MINUTE >= from) {
                out.add(r.get("channel").getAsString());
            }
        }
        return out;
    }

    private String channelName(String channel) {
        for (JsonElement e : vehicle.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(channel)) return e.getAsJsonObject().get("name").getAsString();
        }
        // Null when the vehicle lists no such channel.
        return null;
    }

    private ViewPager pager() {
        return replay.findViewById(R.id.view_pager);
    }

    private VideoFragment page(int i) {
        // instantiateItem hands back the fragment the adapter already made for that position, or
        // makes it.
        return (VideoFragment) pager().getAdapter().instantiateItem(pager(), i);
    }

    /** The phone creates the page's surface, the user taps play. */
    private VideoFragment play(VideoFragment page) {
        SurfaceView surface = page.getView().findViewById(R.id.surface_view);
        // Robolectric creates no surface on its own, so the holder's callbacks are fired before
        // play is tapped.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        page.getView().findViewById(R.id.iv_play).performClick();
        deliver();
        return page;
    }

    /** A one-minute period inside channel 1's record, so the seek bar moves about every 0.6 s. */
    private long pickMinuteOfChannel1() {
        JsonObject r = vehicle.getAsJsonArray("replays").get(0).getAsJsonObject();
        // Five minutes after the record's start, rounded down to a whole minute. A 60,000 ms span
        // over 100 bar steps moves the bar about every 600 ms.
        long start = (System.currentTimeMillis() - (r.get("startAgo").getAsLong() - 5) * MINUTE) / MINUTE * MINUTE;
        pick(R.id.rl_start_time_item, start);
        pick(R.id.rl_end_time_item, start + MINUTE);
        click(R.id.btn_video_replay);
        return start;
    }

    /** The seek bar's place for a frame time, as the page computes it. */
    private static long progress(long at, long start, long end) {
        // Float division, scaled by 100 and truncated: a frame 30,000 ms into a 60,000 ms period
        // gives 50.
        return (long) (100 * ((at - start) * 1.0f / (end - start)));
    }

    @Test
    public void toolbarOpensReplayWithTheDevicesChannels() {
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        // The sticky event has type 2111 and carries the IMEI and one child for each channel, in
        // channel order.
        assertEquals(2111, event.getType());
        assertEquals(vehicle.get("imei").getAsString(), event.getString("imei"));
        List<NewCarListModel.ChildrenBeanX> children = event.getList("children", NewCarListModel.ChildrenBeanX.class);
        assertEquals(vehicle.getAsJsonArray("channels").size(), children.size());
        assertEquals(channelName("1"), children.get(0).getName());
        assertEquals(VideoReplayActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The replay screen is started for a result with request code 1.
        assertEquals(1, opened.requestCode);
    }

    @Test
    public void quickPeriodsAndPickerSetTheRange() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The starting period is taken as today; it must span less than a day.
        long today = VideoReplayActivity.startTime;
        assertTrue(VideoReplayActivity.endTime - today < DAY);
        click(R.id.rb_near_hour);
        assertEquals(60 * MINUTE, VideoReplayActivity.endTime - VideoReplayActivity.startTime);
        assertEquals(f.format(VideoReplayActivity.startTime), text(R.id.tv_replay_start_time));
        click(R.id.rb_week);
        assertEquals(7 * DAY, VideoReplayActivity.endTime - VideoReplayActivity.startTime);
        click(R.id.rb_yesterday);
        // Yesterday runs from one DAY before today's start to 1 ms before it.
        assertEquals(today - DAY, VideoReplayActivity.startTime);
        assertEquals(today - 1, VideoReplayActivity.endTime);
        assertEquals(f.format(today - 1), text(R.id.tv_replay_end_time));
        // Two days back, rounded down to a minute, with a 90-minute span.
        long start = (System.currentTimeMillis() - 2 * DAY) / MINUTE * MINUTE;
        pick(R.id.rl_start_time_item, start);
        pick(R.id.rl_end_time_item, start + 90 * MINUTE);
        assertEquals(start, VideoReplayActivity.startTime);
        assertEquals(start + 90 * MINUTE, VideoReplayActivity.endTime);
        assertEquals(f.format(start), text(R.id.tv_replay_start_time));
        assertEquals(f.format(start + 90 * MINUTE), text(R.id.tv_replay_end_time));
    }

    /** Today and yesterday are the local days, also where the local date differs from UTC's now. */
    @Test
    public void todayAndYesterdayStartAtLocalMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // If UTC is before noon the zone becomes GMT-12, otherwise GMT+12. At 03:00 UTC it is
        // 15:00 of the day before in GMT-12, and at 18:00 UTC it is 06:00 of the next day in
        // GMT+12, so the local date always differs from UTC's.
        boolean utcMorning = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) < 12;
        TimeZone.setDefault(TimeZone.getTimeZone(utcMorning ? "GMT-12:00" : "GMT+12:00"));
        try {
            Calendar midnight = Calendar.getInstance();
            // Local midnight of today in the zone just set.
            for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) midnight.set(field, 0);
            click(R.id.rb_yesterday);
            assertEquals(midnight.getTimeInMillis() - DAY, VideoReplayActivity.startTime);
            assertEquals(midnight.getTimeInMillis() - 1, VideoReplayActivity.endTime);
            click(R.id.rb_today);
            assertEquals(midnight.getTimeInMillis(), VideoReplayActivity.startTime);
        } finally {
            // Restored in finally so that later tests don't run in the changed zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void badPeriodsShowTheMessageAndSendNothing() {
        long now = System.currentTimeMillis();
        // An end two days back while the start is still today, so the end comes before the start.
        pick(R.id.rl_end_time_item, now - 2 * DAY);
        click(R.id.btn_video_replay);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        click(R.id.rb_today);
        // today resets the end, then a start 32 days back makes the period too long.
        pick(R.id.rl_start_time_item, now - 32 * DAY);
        click(R.id.btn_video_replay);
        assertEquals("时间跨度不能超过30天", ShadowToast.getTextOfLatestToast());
        // Neither bad period may send the statistic request or set the pager's adapter.
        assertFalse(logged("videoReplay/statistic"));
        assertNull(pager().getAdapter());
    }

    @Test
    public void queryGivesOnePagePerRecordedChannel() {
        // A week-long query; each page must name the channel it replays.
        click(R.id.rb_week);
        click(R.id.btn_video_replay);
        List<String> channels = recorded(VideoReplayActivity.startTime, VideoReplayActivity.endTime);
        assertEquals(channels.size(), pager().getAdapter().getCount());
        for (int i = 0; i < channels.size(); i++) {
            // Changing the page updates tv_camera only after deliver.
            pager().setCurrentItem(i);
            deliver();
            assertEquals(channelName(channels.get(i)), text(R.id.tv_camera));
            assertEquals(replay.getString(R.string.app_channel) + channels.get(i),
                    ((TextView) page(i).getView().findViewById(R.id.tv_channel_name)).getText().toString());
        }
    }

    /** A period without records clears the last query's pages and camera name. */
    @Test
    public void emptyQueryClearsThePages() {
        click(R.id.rb_week);
        click(R.id.btn_video_replay);
        assertTrue(pager().getAdapter().getCount() > 0);
        // The last hour must hold no records in this data, and 766 checks that before the query.
        click(R.id.rb_near_hour);
        assertTrue(recorded(VideoReplayActivity.startTime, VideoReplayActivity.endTime).isEmpty());
        click(R.id.btn_video_replay);
        // The request is still sent, but the pages, the camera name and any toast are cleared or
        // absent.
        assertTrue(logged("videoReplay/statistic"));
        assertEquals(0, pager().getAdapter().getCount());
        assertEquals("", text(R.id.tv_camera));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void playStreamsThePeriodAndSeekReopensFromTheNewTime() throws Exception {
        // Threads alive before the test, so the count at 797 only includes threads started here.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        long start = pickMinuteOfChannel1(), end = start + MINUTE;
        assertEquals(Arrays.asList("1"), recorded(start, end));
        VideoFragment page = play(page(0));
        ColorfulSeekbar bar = page.getView().findViewById(R.id.colorfulSeekBar);
        await(() -> bar.getProgress() >= 2);
        // The device log shows a close, then an open, both at the period start in seconds.
        assertEquals(Arrays.asList("replay.close 1 " + start / 1000, "replay.open 1 " + start / 1000), device.replays);
        // Every decoded frame must match the device's frame at the same index.
        for (int i = 0; i < decoded.size(); i++) assertArrayEquals(device.replayFrames.get(i), decoded.get(i));
        // Frames are 40 ms apart, so the last sent frame stands at start + 40 × (count - 1). With
        // 51 frames that is 2000 ms, and progress gives 3; the bar can't be ahead of it.
        long sent = start + 40L * (device.replayFrames.size() - 1);
        assertTrue(bar.getProgress() <= progress(sent, start, end));

        // A tap at half the bar's width seeks to start + 30 s, and the device must get a close and
        // an open at that second.
        float x = bar.getWidth() / 2f;
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
        deliver();
        long from = start + MINUTE / 2;
        await(() -> device.replays.size() == 4);
        assertEquals(Arrays.asList("replay.close 1 " + from / 1000, "replay.open 1 " + from / 1000), device.replays.subList(2, 4));
        // 52 is past the new start's mark of 50, so playback has resumed from the seek.
        await(() -> bar.getProgress() >= 52);
        // Once the first connection's heartbeat has woken (5 s), only the reopened one's keeps beating.
        Thread.sleep(5000);
        // Counts new threads with a VideoFragment$MyThread frame on their stack; exactly one must
        // remain.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
                && Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().endsWith("VideoFragment$MyThread"))).count());
    }

    @Test
    public void fullScreenPlaysTheReplayPagesChannel() throws Exception {
        click(R.id.rb_week);
        click(R.id.btn_video_replay);
        page(0).getView().findViewById(R.id.iv_full_screen).performClick();
        ShadowActivity.IntentForResult full = shadowOf(replay).getNextStartedActivityForResult();
        assertEquals(FullVideoActivity.class.getName(), full.intent.getComponent().getClassName());
        // Masks to the low 16 bits, where the request code is kept when a support fragment starts
        // the activity.
        assertEquals(2, full.requestCode & 0xffff);
        FullVideoActivity screen = Robolectric.buildActivity(FullVideoActivity.class, full.intent).setup().visible().get();
        deliver();
        VideoFragment page = (VideoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.full_video_container);
        play(page);
        await(() -> decoded.size() >= 3);
        // The full-screen page must open the same channel from the period's start, in seconds.
        assertEquals("replay.open 1 " + VideoReplayActivity.startTime / 1000, device.replays.get(device.replays.size() - 1));
        screen.finish();
    }
}
