package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.App;
import com.ww.adas.R;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher: consent, then login for a new user, the tabs for a logged-in one. */
public class AppStartTest extends JobTestBase {

    @Test
    public void newUserConsentsAndReachesLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.sure).performClick();
        assertTrue(SharedPreferenceHelper.getBoolean("IS_PRIVACY_AGREE", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserReachesTheFourTabs() throws Exception {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        login("demo", "demo123");
        Acache.get().setCache("isLogin", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        deliver();
        assertEquals(4, main.mViewPager.getAdapter().getCount());
    }
}
