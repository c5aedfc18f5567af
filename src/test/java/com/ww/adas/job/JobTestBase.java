package com.ww.adas.job;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrodor.utils.common.Acache;
import com.ww.adas.bean.LoginBean;
import com.ww.adas.net.utils.RetrofitUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fleet.FleetServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the app's network code against the stand-in fleet server on 127.0.0.1. Requests run at
 * once on the test thread; deliver() hands their answers to the main thread as the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected Context context;
    protected FleetServer server;
    /** The server's seed data, to compute what the screens should receive. */
    protected JsonObject data;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The cache is initialised before anything reads or writes it, including login().
        Acache.get().init(context);
        // ButterKnife ignores clicks until the last one's re-enable has run on the main looper; a
        // test that ended before that would leave every later click ignored.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A fresh event bus: screens of earlier tests that were never destroyed stay registered.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // No activity in front yet: the last test's screens were never paused.
        Field front = com.welrodor.utils.common.ActManager2.class.getDeclaredField("resumed");
        front.setAccessible(true);
        front.set(null, null);
        // With a trampoline I/O scheduler, work subscribed on io runs at once on the calling
        // thread. RxJavaPlugins.reset() in stopServer undoes this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 asks the OS for a free port. getPort() gives the one actually bound.
        server = FleetServer.start(0);
        useServer(server.getPort());
        // The path is relative, so tests must run with the module root as the working directory.
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/fleet-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from reaching this test's stopped server.
        System.clearProperty(RetrofitUtil.BASE_URL_PROPERTY);
        RxJavaPlugins.reset();
    }

    protected void useServer(int port) {
        // The trailing slash is required by Retrofit for a base URL.
        System.setProperty(RetrofitUtil.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    /** Points the app at a port nothing listens on. */
    protected void useUnreachableServer() throws IOException {
        // A free port is bound and then released, so nothing listens there once the block ends.
        try (ServerSocket socket = new ServerSocket(0)) {
            useServer(socket.getLocalPort());
        }
    }

    /** Logs in as the login screen does and keeps what it keeps; the session cookie comes back on later requests. */
    protected LoginBean login(String user, String password) throws Exception {
        Acache.get().setCache("deviceToken", "push-" + user);
        Map<String, String> form = new HashMap<>();
        form.put("username", user);
        // The password is sent as a lowercase MD5 hex string of 32 digits. BigInteger drops
        // leading zero bytes, and %032x pads them back.
        form.put("password", String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))));
        // The token is read back from the cache, so the form sends exactly what the app stored.
        form.put("deviceToken", Acache.get().getString("deviceToken"));
        // This runs on this thread and throws if the login request fails.
        LoginBean bean = RetrofitUtil.getNetSrvice().login(form).blockingFirst();
        Acache.get().setCache("accountId", bean.getAccountId());
        Acache.get().setCache("accountName", bean.getAccountName());
        return bean;
    }

    protected void deliver() {
        // Runs the tasks due now on the main looper. Tasks posted with a delay still wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ring volume up; Robolectric's MediaPlayer opens any sound (it decodes none); collects the players the app makes. */
    protected List<MediaPlayer> mediaPlayers() {
        context.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 7, 0);
        List<MediaPlayer> players = new ArrayList<>();
        // Each sound reports a 1000 ms length and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The data source of one of the app's R.raw sounds as the ringtone player opens it. */
    protected DataSource raw(int resId) {
        return DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
    }

    protected boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    protected List<JsonObject> all(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The vehicles of the account and of the accounts below it. */
    protected List<JsonObject> vehiclesOf(int accountId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : all("vehicles")) {
            // The walk climbs the parent chain until it reaches 0. It ends early when it hits the
            // account, so a vehicle is added at most once. The parent ids must not form a loop, or
            // the walk never ends.
            for (int id = v.get("accountId").getAsInt(); id != 0; id = parentOf(id)) {
                if (id == accountId) {
                    out.add(v);
                    break;
                }
            }
        }
        return out;
    }

    private int parentOf(int accountId) {
        for (JsonObject a : all("accounts")) if (a.get("id").getAsInt() == accountId) return a.get("parentId").getAsInt();
        // 0 marks both a root account and an unknown id, and either one stops the walk.
        return 0;
    }

    protected List<JsonObject> alarmsOf(List<JsonObject> vehicles) {
        List<String> imeis = new ArrayList<>();
        for (JsonObject v : vehicles) imeis.add(v.get("imei").getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : all("alarms")) if (imeis.contains(a.get("imei").getAsString())) out.add(a);
        return out;
    }

    protected JsonObject alarmType(int id) {
        for (JsonObject t : all("alarmTypes")) if (t.get("id").getAsInt() == id) return t;
        // Returns null for an id not in the seed.
        return null;
    }
}
