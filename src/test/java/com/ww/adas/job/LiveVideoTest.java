/*
 * Tests CarVideoActivity, opened by openVideoScreen, against the fleet server and the camera
 * device object `device`, which records what it sends and receives. Video, listening and talk-back
 * run on background threads, so tests poll with await and compare the device's records with what
 * the app produced: `decoded` frames, AudioTrack writes captured by RecordingAudioTrack, and talk
 * packets. Each test starts from a fresh screen and an empty sample list, and closeScreen finishes
 * the activity and clears the microphone source. A tile only plays after play() has created its
 * surface and clicked play.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.activity.FullVideoActivity;
import com.ww.adas.fragment.VideoPlayFragment;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.widget.videoplayer.G726Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The live video screen against the fleet and camera-device stand-ins. */
@Config(shadows = LiveVideoTest.RecordingAudioTrack.class)
public class LiveVideoTest extends VideoTestBase {
    private ActivityController<CarVideoActivity> controller;
    private CarVideoActivity activity;

    /** The host's AudioTrack, keeping the 16-bit samples written to it. */
    @Implements(AudioTrack.class)
    public static class RecordingAudioTrack extends ShadowAudioTrack {
        /**
         * Static because the shadow instance is made by Robolectric; the copy-on-write list lets
         * the audio thread append while the test thread reads. Cleared before each test.
         */
        static final List<short[]> played = new CopyOnWriteArrayList<>();

        @Implementation
        protected int native_write_short(short[] audio, int offset, int size, int format, boolean blocking) {
            // Copies only the written slice, so reuse of the buffer by the app cannot change
            // recorded samples; returning size reports every sample as written.
            played.add(Arrays.copyOfRange(audio, offset, offset + size));
            return size;
        }
    }

    @Before
    public void openScreen() throws Exception {
        RecordingAudioTrack.played.clear();
        controller = openVideoScreen();
        activity = controller.get();
    }

    @After
    public void closeScreen() {
        // Finishing the activity stops its players before the next test builds a new screen.
        activity.finish();
        // Without this the next test's AudioRecord would still read this test's tone source.
        ShadowAudioRecord.clearSource();
    }

    /** The tiles the grid shows (a rebuilt grid leaves its old tiles in the fragment manager). */
    private List<VideoPlayFragment> tiles() {
        List<VideoPlayFragment> tiles = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only tiles attached to a window count; old tiles left in the fragment manager by a
            // rebuilt grid are skipped, so indexes match the shown grid.
            if (f instanceof VideoPlayFragment && f.getView() != null && f.getView().isAttachedToWindow()) tiles.add((VideoPlayFragment) f);
        }
        return tiles;
    }

    /** Plays tile i: the phone creates its surface, the user taps play. */
    private VideoPlayFragment play(int i) {
        VideoPlayFragment tile = tiles().get(i);
        SurfaceView surface = tile.getView().findViewById(R.id.surface_view);
        // Calls surfaceCreated on each registered callback, since the fake surface holder never
        // creates a surface itself.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        tile.getView().findViewById(R.id.iv_play).performClick();
        deliver();
        return tile;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsChannelsAndDevicePanel() {
        assertEquals(vehicle.getAsJsonArray("channels").size(), tiles().size());
        assertEquals(vehicle.get("imei").getAsString(), text(R.id.device_code_tv));
        assertEquals(vehicle.get("address").getAsString(), text(R.id.device_location_tv));
        assertEquals(vehicle.get("typeName").getAsString(), text(R.id.device_mode_tv));
    }

    /** A device slow to answer leaves the screen free: the tile connects off the main thread. */
    @Test
    public void slowDeviceDoesNotHoldTheScreen() throws Exception {
        // Every device answer is held back 1500 ms.
        device.answerDelay = 1500;
        // One-element arrays so the lambda can update them.
        long[] last = {System.nanoTime()}, longest = {0};
        play(0);
        await(() -> {
            // Records the longest gap between two checks of the condition; a connect that blocked
            // the thread running the checks would make one gap about 1500 ms.
            longest[0] = Math.max(longest[0], System.nanoTime() - last[0]);
            last[0] = System.nanoTime();
            return !decoded.isEmpty();
        });
        // The limit of 1 s lies below the 1500 ms answer delay.
        assertTrue("main thread held " + longest[0] / 1000000 + " ms", longest[0] < 1000000000L);
    }

    @Test
    public void playedChannelGetsTheDevicesFramesAndOthersStop() throws Exception {
        VideoPlayFragment first = play(0);
        await(() -> first.isVideoPlay() && decoded.size() >= 30);
        // Frame i decoded must equal frame i sent: frames arrive in order with none dropped or
        // duplicated.
        for (int i = 0; i < decoded.size(); i++) assertArrayEquals(device.framesSent.get(i), decoded.get(i));
        play(1);
        // Starting tile 1 must stop tile 0.
        assertFalse(first.isVideoPlay());
        assertTrue(tiles().get(1).isVideoPlay());
    }

    @Test
    public void copiesImei() {
        activity.findViewById(R.id.device_name_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(vehicle.get("imei").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fullScreenPlaysTheChannelAndBackRebuildsTheGrid() throws Exception {
        VideoPlayFragment tile = play(1);
        tile.getView().findViewById(R.id.iv_full_screen).performClick();
        // The full-screen screen is started for a result, and that intent is reused below both to
        // build it and to return the result.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        Thread.sleep(200);
        // The full-screen player's frames are compared from this point, starting at index `from`
        // in the device's list.
        decoded.clear();
        int from = device.framesSent.size();
        ActivityController<FullVideoActivity> full = Robolectric.buildActivity(FullVideoActivity.class, intent).setup();
        VideoPlayFragment big = (VideoPlayFragment) full.get().getSupportFragmentManager().findFragmentById(R.id.full_video_container);
        // Tile 1 was played, so the full-screen fragment must carry the channel number of the
        // second channel in the seed data.
        int channel = vehicle.getAsJsonArray("channels").get(1).getAsJsonObject().get("channel").getAsInt();
        assertEquals(channel, big.getChannel());
        assertEquals(context.getString(R.string.app_channel) + channel,
                ((TextView) big.getView().findViewById(R.id.tv_channel_name)).getText().toString());
        SurfaceView surface = big.getView().findViewById(R.id.surface_view);
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(surface.getHolder()));
        big.getView().findViewById(R.id.iv_play).performClick();
        await(() -> decoded.size() >= 5);
        for (int i = 0; i < decoded.size(); i++) assertArrayEquals(device.framesSent.get(from + i), decoded.get(i));
        full.pause().stop().destroy();
        // A cancelled result, delivered as a back press would deliver it, makes the grid screen
        // rebuild its tiles on resume.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        deliver();
        assertFalse(tile.isVideoPlay());
        List<VideoPlayFragment> grid = tiles();
        assertEquals(vehicle.getAsJsonArray("channels").size(), grid.size());
        for (VideoPlayFragment t : grid) {
            assertFalse(t.isVideoPlay());
            // Every rebuilt tile is idle with its play button visible.
            assertEquals(View.VISIBLE, t.getView().findViewById(R.id.iv_play).getVisibility());
        }
    }

    @Test
    public void listeningPlaysTheDevicesAudioUntilClosed() throws Exception {
        play(0);
        activity.findViewById(R.id.ll_voice).performClick();
        deliver();
        assertEquals(context.getString(R.string.ui_voice_open), text(R.id.tv_voice_status));
        await(() -> RecordingAudioTrack.played.size() >= 10);
        for (int i = 0; i < RecordingAudioTrack.played.size(); i++) {
            short[] pcm = new short[160];
            // Each G.711 packet from the device is decoded into 160 samples, which must equal the
            // samples the app wrote in its i-th AudioTrack write.
            G726Util.g711decode(pcm, device.audioSent.get(i), 160, 6);
            assertArrayEquals(pcm, RecordingAudioTrack.played.get(i));
        }
        activity.findViewById(R.id.ll_voice).performClick();
        deliver();
        assertEquals(context.getString(R.string.ui_voice_close), text(R.id.tv_voice_status));
        // The first wait lets packets already on the way arrive; an unchanged count over the next
        // 300 ms shows the device has stopped sending.
        Thread.sleep(100);
        int sent = device.audioSent.size();
        Thread.sleep(300);
        assertEquals(sent, device.audioSent.size());
    }

    @Test
    public void talkBackSendsTheMicrophoneAsG726UntilClosed() throws Exception {
        List<short[]> recorded = new CopyOnWriteArrayList<>();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                // 120 ms of a 440 Hz tone, as a phone whose minimum buffer is 960 holds.
                int n = Math.min(size, 960), start = recorded.size() * n;
                // At 8000 samples per second with amplitude 8000; start carries on from the
                // previous read so the tone is continuous across buffers.
                for (int i = 0; i < n; i++) buf[off + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (start + i) / 8000));
                recorded.add(Arrays.copyOfRange(buf, off, off + n));
                try {
                    // Pacing the reads at 120 ms mimics a real microphone; an interrupt returns 0
                    // samples.
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    return 0;
                }
                return n;
            }
        });
        play(0);
        activity.findViewById(R.id.ll_record).performClick();
        deliver();
        assertEquals(context.getString(R.string.ui_record_open), text(R.id.tv_record_status));
        // Waits for five talk packets and for the text "2" to reach the device.
        await(() -> device.talkReceived.size() >= 5 && device.textReceived.contains("2"));
        activity.findViewById(R.id.ll_record).performClick();
        deliver();
        assertEquals(context.getString(R.string.ui_record_close), text(R.id.tv_record_status));
        Thread.sleep(300);
        int sent = device.talkReceived.size();
        Thread.sleep(300);
        assertEquals(sent, device.talkReceived.size());
        // The device hears G.726 of what the microphone recorded, in order, with the SIM it gave.
        G726Util.init();
        String imei = vehicle.get("imei").getAsString();
        for (int i = 0; i < sent; i++) {
            byte[] packet = device.talkReceived.get(i), g726 = new byte[600];
            // 626 bytes: a 26-byte header followed by 600 bytes of G.726.
            assertEquals(626, packet.length);
            // Bytes 8 to 13 of the header, read as 12 hex digits, must equal the last 12
            // characters of the IMEI.
            assertEquals(imei.substring(imei.length() - 12), String.format("%012x", new java.math.BigInteger(1, Arrays.copyOfRange(packet, 8, 14))));
            // 960 samples become 600 bytes, which is 5 bits per sample.
            assertEquals(600, G726Util.encode(g726, recorded.get(i), recorded.get(i).length));
            assertArrayEquals(g726, Arrays.copyOfRange(packet, 26, 626));
        }
    }

    /** Talk-back switched off before the device's first packet closes its socket; the microphone never starts. */
    @Test
    public void talkBackClosedBeforeTheDeviceAnswersNeverStarts() throws Exception {
        device.talkDelay = 1000;
        play(0);
        activity.findViewById(R.id.ll_record).performClick();
        // Two connections: the video stream and the talk-back socket, whose answer is held back
        // 1000 ms.
        await(() -> device.getConnections().size() == 2);
        activity.findViewById(R.id.ll_record).performClick();
        // Back to one connection once the talk-back socket closes, before the device has answered.
        await(() -> device.getConnections().size() == 1);
        assertEquals(context.getString(R.string.ui_record_close), text(R.id.tv_record_status));
        // Waiting past the answer delay shows that no talk packet is sent afterwards.
        Thread.sleep(1500);
        assertTrue(device.talkReceived.isEmpty());
    }

    @Test
    public void renamesTheCameraOnTheServer() throws Exception {
        assertTrue(activity.findViewById(R.id.iv_edit_car_name).isShown());
        assertTrue(activity.findViewById(R.id.tv_camera).isShown());
        activity.findViewById(R.id.iv_edit_car_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.welrodor_input);
        assertEquals(vehicle.getAsJsonArray("channels").get(0).getAsJsonObject().get("name").getAsString(), input.getText().toString());
        // A blank name is rejected with a toast and the dialog stays open.
        input.setText(" ");
        dialog.findViewById(R.id.welrodor_right_btn).performClick();
        assertEquals(context.getString(R.string.rs10021) + "！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("驾驶位");
        dialog.findViewById(R.id.welrodor_right_btn).performClick();
        deliver();
        assertFalse(dialog.isShowing());
        assertEquals("驾驶位", text(R.id.tv_camera));
        // Fetches the vehicle tree again from the server to prove the new name was saved there and
        // not only shown on screen.
        NewCarListModel tree = RetrofitUtil.getNetSrvice().getNewVehicleList("/rest/adas/monitor/v2/tree?type=4&mapType=1&lang=zh&accountId="
                + vehicle.get("accountId").getAsInt()).blockingFirst().getData();
        assertEquals("驾驶位", cameras(tree.getChildren(), vehicle.get("imei").getAsString()).get(0).getName());
    }

    /**
     * Searches the tree depth-first and returns the children (the cameras) of the first node with
     * the IMEI, or null if none matches; nodes without children are skipped.
     */
    private List<NewCarListModel.ChildrenBeanX> cameras(List<NewCarListModel.ChildrenBeanX> nodes, String imei) {
        for (NewCarListModel.ChildrenBeanX n : nodes) {
            if (imei.equals(n.getImei())) return n.getChildren();
            List<NewCarListModel.ChildrenBeanX> found = n.getChildren() == null ? null : cameras(n.getChildren(), imei);
            if (found != null) return found;
        }
        return null;
    }
}
