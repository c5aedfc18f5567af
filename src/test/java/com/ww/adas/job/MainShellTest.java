/*
 * Checks the main shell after a saved demo login. It covers bottom-bar and home-page shortcuts
 * moving the view pager, an icon choice on SwitchIconActivity replacing the MainActivity instance,
 * and a logout from the Mine tab that returns to login and makes the splash screen go there too.
 * openMain saves the login through AuthManager.saveLoginCache before building MainActivity, and it
 * keeps the controller so a recreated activity can be detected.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.SplashActivity;
import com.ww.adas.activity.SwitchIconActivity;
import com.ww.adas.utils.AuthManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The main shell: tabs, the home tab's shortcuts, recreation on event 8, logout from the Mine tab. */
public class MainShellTest extends JobTestBase {
    /**
     * The controller is kept because controller.get() returns the current instance, which differs
     * from main once the activity has been recreated.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        // The result of the base class's login is saved together with the password, before
        // MainActivity is built.
        AuthManager.saveLoginCache(login("demo", "demo123"), "demo123");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        deliver();
    }

    private View page(int i) {
        // instantiateItem returns the fragment the adapter holds for position i, so the test can
        // reach a page's views without swiping to it.
        return ((Fragment) main.mViewPager.getAdapter().instantiateItem(main.mViewPager, i)).getView();
    }

    @Test
    public void tabsAndHomeShortcutsSwitchPages() {
        ViewGroup bar = main.findViewById(R.id.bottomTabBar);
        // Children 3 and 0 of the bottom bar map to pages 3 and 0.
        bar.getChildAt(3).performClick();
        assertEquals(3, main.mViewPager.getCurrentItem());
        bar.getChildAt(0).performClick();
        assertEquals(0, main.mViewPager.getCurrentItem());

        // On the home page, the header leads to page 1 and the alarm row leads to page 2.
        page(0).findViewById(R.id.home_header).performClick();
        assertEquals(1, main.mViewPager.getCurrentItem());
        page(0).findViewById(R.id.alarm_ll).performClick();
        assertEquals(2, main.mViewPager.getCurrentItem());
    }

    @Test
    public void iconChangeRecreatesMain() {
        Intent intent = new Intent(main, SwitchIconActivity.class).putExtra("imei", all("vehicles").get(0).get("imei").getAsString());
        SwitchIconActivity icons = Robolectric.buildActivity(SwitchIconActivity.class, intent).setup().get();
        RecyclerView list = icons.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand so that getChildAt(0) returns a row that can
        // be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();
        deliver();
        // The main looper is advanced by 800 ms so that delayed work started by the icon choice
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNotSame(main, controller.get());
    }

    @Test
    public void logoutClearsTheLoginAndTheNextStartShowsLogin() {
        ((ViewGroup) main.findViewById(R.id.bottomTabBar)).getChildAt(3).performClick();
        page(3).findViewById(R.id.quit_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button of the logout confirmation dialog carries out the logout.
        confirm.findViewById(R.id.welrodor_right_btn).performClick();
        deliver();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, Acache.get().getInt("isLogin"));

        // A fresh splash screen has to read the cleared login and start LoginActivity rather than
        // the main shell.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
