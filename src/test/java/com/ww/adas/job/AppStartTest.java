/*
 * Robolectric tests that start SplashActivity and follow where it leads: the consent dialog and
 * its links for a new user, the push token kept after consent, the route to MainActivity once
 * consent and isLogin are set, and the splash texts picked by the cached language. The tests share
 * state through SharedPreferenceHelper and Acache. Those values are written before the splash
 * screen is built, because they must already be there when the splash screen is set up.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.welrodor.utils.common.Acache;
import com.ww.adas.App;
import com.ww.adas.R;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.PrivacyProtocolActivity;
import com.ww.adas.activity.SplashActivity;
import com.ww.adas.constans.NetConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app starts from its launcher: consent, then login for a new user, the tabs for a logged-in one. */
public class AppStartTest extends JobTestBase {

    @Test
    public void newUserConsentsAndReachesLogin() {
        // The Robolectric application is the app's App class rather than a plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no consent saved, the splash screen shows the consent dialog during setup.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Tapping sure saves IS_PRIVACY_AGREE, starts LoginActivity and finishes the splash
        // screen.
        consent.findViewById(R.id.sure).performClick();
        assertTrue(SharedPreferenceHelper.getBoolean("IS_PRIVACY_AGREE", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The consent links open their pages; agreeing starts push, whose token is kept; the next start asks no more. */
    @Test
    public void consentLinksAndPushTokenThenNoDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Spans are taken in text order: index 0 opens the user terms and index 1 the privacy
        // terms, and the loop needs both to be present.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] pages = {{NetConfig.User_agree, "用户协议"}, {"https://www.policy-host.example/privacy/adas/ADAS专家隐私协议.html", "隐私协议"}};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // Each link starts PrivacyProtocolActivity with url and title extras; taking the
            // intent off the queue lets the next pass read the next one.
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyProtocolActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("url"));
            assertEquals(pages[i][1], page.getStringExtra("title"));
        }
        // Following the links leaves the dialog open.
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.sure).performClick();
        // The token is read from the push library's preference file, and the same value must be in
        // Acache under deviceToken.
        String token = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("device_token", null);
        assertNotNull(token);
        assertEquals(token, Acache.get().getString("deviceToken"));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the first one, so the second start shows no new consent
        // dialog.
        assertEquals(consent, ShadowDialog.getLatestDialog());
        // With no login the second start goes straight to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserReachesTheFourTabs() throws Exception {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        login("demo", "demo123");
        Acache.get().setCache("isLogin", 1);
        // With consent saved, a login and isLogin = 1, the splash screen starts MainActivity,
        // whose intent is passed on to build it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        deliver();
        // The view pager holds four pages.
        assertEquals(4, main.mViewPager.getAdapter().getCount());
    }

    /** The saved language chooses the splash texts: Chinese shows the spaced pair, English the plain one. */
    @Test
    public void savedLanguageChoosesTheSplashTexts() {
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        Acache.get().setCache("language", "zh");
        // With language "zh" the Chinese name view shows and the plain one is hidden.
        SplashActivity zh = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, zh.findViewById(R.id.app_name_zh_tv).getVisibility());
        assertEquals(View.GONE, zh.findViewById(R.id.app_name_tv).getVisibility());
        // The resource string is checked on its own, apart from the view.
        assertEquals("ADAS专家", zh.getString(R.string.fk_app_name));
        // A new cached language takes effect on a newly built splash screen, which then shows the
        // English name view.
        Acache.get().setCache("language", "en");
        SplashActivity en = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, en.findViewById(R.id.app_name_tv).getVisibility());
        assertEquals("ADAS Expert", ((TextView) en.findViewById(R.id.app_name_tv)).getText().toString());
    }
}
