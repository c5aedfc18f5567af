/*
 * Exercises the Mine tab and the screens it leads to: the account name and row counts, the
 * map-refresh switch, password change, about, feedback, map provider and language choices, a few
 * plain screens, and the download helper against the local server. Most tests log in through the
 * base class and then build the screen under test directly. Results are read back from views,
 * toasts, started intents, the Acache store or the server's own records. mineTab builds a whole
 * MainActivity to reach its MineFragment. click and tap supply the layout and touch events the
 * widgets need, and download turns DownLoadHelper's callbacks into a blocking call.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.AboutActivity;
import com.ww.adas.activity.BindingDeviceActivity;
import com.ww.adas.activity.CustomActivity;
import com.ww.adas.activity.FeedbackActivity;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.ModifyPasswordActivity;
import com.ww.adas.activity.PrivacyProtocolActivity;
import com.ww.adas.activity.SelectLanguageActivity;
import com.ww.adas.activity.SwitchMapActivity;
import com.ww.adas.activity.TestActivity;
import com.ww.adas.download.DownLoadHelper;
import com.ww.adas.download.DownloadProgressListener;
import com.ww.adas.fragment.MineFragment;
import com.ww.adas.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Mine tab and the screens it reaches. */
public class MineJobsTest extends JobTestBase {

    /**
     * Returns the first MineFragment among the fragment manager's fragments, or throws
     * AssertionError if the main shell created none.
     */
    private MineFragment mineTab() throws Exception {
        login("demo", "demo123");
        // isLogin is set to 1 directly before MainActivity is built.
        Acache.get().setCache("isLogin", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deliver();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    /**
     * The list is measured at exactly 480 by 800 and then laid out, so view holders exist for the
     * rows that fit. findViewHolderForAdapterPosition returns null for any row that was not laid
     * out, and the click would then fail.
     */
    private void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A down and an up are sent at the same point (1, 1), both stamped at time 0, giving the
     * widget a full touch instead of a performClick.
     */
    private void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void mineTabShowsTheServersNameAndRows() throws Exception {
        MineFragment mine = mineTab();
        // The label must show the account's realName, not its login name.
        assertEquals(data.getAsJsonArray("accounts").get(0).getAsJsonObject().get("realName").getAsString(),
                ((TextView) mine.getView().findViewById(R.id.mine_user_acc_tv)).getText().toString());
        // Each of the two list groups holds two rows.
        assertEquals(2, ((ListView) mine.getView().findViewById(R.id.list_group1)).getAdapter().getCount());
        assertEquals(2, ((ListView) mine.getView().findViewById(R.id.list_group2)).getAdapter().getCount());
    }

    @Test
    public void mapRefreshSwitchIsStored() throws Exception {
        ListView rows = mineTab().getView().findViewById(R.id.list_group1);
        // The adapter builds a fresh view for row 1 directly, without laying out the ListView.
        View row = rows.getAdapter().getView(1, null, rows);
        SwitchButton switchBtn = row.findViewById(R.id.switchBtn);
        // Never stored reads as -1: on, as the map pages read it too.
        assertTrue(switchBtn.isChecked());
        tap(switchBtn);
        assertFalse(switchBtn.isChecked());
        // Turning the switch off stores 0, and turning it back on stores -1 again.
        assertEquals(0, Acache.get().getInt("map_refresh"));
        tap(switchBtn);
        assertEquals(-1, Acache.get().getInt("map_refresh"));
    }

    @Test
    public void modifyPasswordChangesTheOneThatLogsIn() throws Exception {
        login("demo", "demo123");
        // The screen is built after login, so the old password it checks is "demo123".
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText("demo123");
        ((EditText) screen.findViewById(R.id.new_pwd_et)).setText("short");
        screen.findViewById(R.id.sure_btn).performClick();
        deliver();
        assertEquals(screen.getString(R.string.pwd_tips), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText("wrong1");
        ((EditText) screen.findViewById(R.id.new_pwd_et)).setText("newpass1");
        screen.findViewById(R.id.sure_btn).performClick();
        deliver();
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.old_pwd_et)).setText("demo123");
        screen.findViewById(R.id.sure_btn).performClick();
        deliver();
        // A successful change sends the user back to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The server is asked directly: the new password must log in with code 0, and the old one
        // must now fail.
        assertEquals(0, login("demo", "newpass1").getResultBean().getCode());
        assertTrue(login("demo", "demo123").getResultBean().getCode() != 0);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label only has to end with "V1.0", so any prefix text is allowed.
        assertTrue(((TextView) about.findViewById(R.id.app_version_tv)).getText().toString().endsWith("V1.0"));
        about.findViewById(R.id.user_agree).performClick();
        deliver();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyProtocolActivity.class.getName(), page.getComponent().getClassName());
        // The user-agreement link opens PrivacyProtocolActivity with its title passed in the
        // "title" extra.
        assertEquals("用户协议", page.getExtras().getString("title"));
    }

    @Test
    public void feedbackIsRequiredThenKeptByTheServer() throws Exception {
        login("demo", "demo123");
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting the empty form keeps the screen open.
        screen.findViewById(R.id.confirm_btn).performClick();
        deliver();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.contact_phone)).setText("13812345678");
        ((EditText) screen.findViewById(R.id.contact_person)).setText("王");
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("地图很好用");
        screen.findViewById(R.id.confirm_btn).performClick();
        deliver();
        assertTrue(screen.isFinishing());
        // The server's first stored feedback must carry the submitted content.
        assertEquals("地图很好用", server.feedbacks().get(0).getAsJsonObject().get("feedback").getAsString());
    }

    @Test
    public void mapProviderAndLanguageAreStored() {
        SwitchMapActivity maps = Robolectric.buildActivity(SwitchMapActivity.class).setup().get();
        // Choosing row 1 of the map list sets both map_switch and chg_map.
        click(maps.findViewById(R.id.recyclerView), 1);
        assertTrue(Acache.get().getBoolean("map_switch"));
        assertTrue(Acache.get().getBoolean("chg_map"));

        SelectLanguageActivity languages = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Row 1 of the language list stores "en" and restarts MainActivity.
        click(languages.findViewById(R.id.recyclerView), 1);
        assertEquals("en", Acache.get().getString("language"));
        assertEquals(MainActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plainScreensOpen() {
        // The test only checks that setup() runs for each screen without throwing.
        for (Class<? extends Activity> screen : new Class[]{BindingDeviceActivity.class, CustomActivity.class, TestActivity.class}) {
            assertNotNull(Robolectric.buildActivity(screen).setup().get());
        }
    }

    @Test
    public void downloadSavesTheServedFileAndReportsARefusal() throws Exception {
        // mkdirs() returns false if the directory already exists, so the test needs a fresh files
        // directory.
        File dir = new File(context.getFilesDir(), "apk");
        assertTrue(dir.mkdirs());
        List<Integer> progress = new ArrayList<>();
        // The file is saved under the last segment of the path, "version", inside dir.
        File saved = (File) download("/rest/app/latest/version", dir, progress);
        assertEquals(new File(dir, "version"), saved);
        // The last progress report of the first download must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("1.0", JsonParser.parseString(new String(Files.readAllBytes(saved.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().get("versionName").getAsString());

        // A path the server does not serve: the error is reported and no empty file is left.
        assertEquals("HTTP 404", download("/rest/app/latest/missing.apk", dir, progress));
        assertFalse(new File(dir, "missing.apk").exists());
    }

    /** Downloads the server's path into dir; gives the saved file or the error. */
    private Object download(String path, File dir, List<Integer> progress) throws InterruptedException {
        // Exactly one of onCompleted and onError is expected, and either one releases the latch.
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array holds the result because the anonymous listener can only capture
        // effectively final locals.
        Object[] result = new Object[1];
        DownLoadHelper.download("http://127.0.0.1:" + server.getPort() + path, dir.getPath(),
                new DownloadProgressListener() {
                    @Override public void onStart() { }
                    // Both downloads append to the same progress list, so the 100 check in the
                    // test runs before the second download adds anything.
                    @Override public void onProgress(int percent) { progress.add(percent); }
                    @Override public void onCompleted(File file) { result[0] = file; done.countDown(); }
                    @Override public void onError(String error) { result[0] = error; done.countDown(); }
                });
        // If neither callback arrives within 10 seconds, await returns false and the test fails
        // instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }
}
