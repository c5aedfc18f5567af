/*
 * Drives the login screen through account, device-IMEI and WeChat sign-ins, and checks which
 * screen each outcome starts, what lands in the Acache store and which toast appears. Every test
 * starts from the LoginActivity built in openLogin, after the privacy flag and a push token have
 * been stored. companyLogin and wechatSignIn fill the form or set the WeChat answer, click, call
 * deliver() and then read the next started intent. The WeChat answer sits in a static field on
 * UMShareAPI, so refuseSignIn clears it after each test to keep it out of the next one. The
 * register and retrieve-password screens are only checked for their toolbar title.
 */
package com.ww.adas.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixbevel.utilslibrary.SharedPreferenceHelper;
import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.ww.adas.R;
import com.ww.adas.activity.JointBindingActivity;
import com.ww.adas.activity.LoginActivity;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.activity.RegisterActivity;
import com.ww.adas.activity.RetrievePwdActivity;
import com.ww.adas.fragment.MineFragment;
import com.ww.adas.utils.AuthManager;
import com.ww.adas.widget.LoginTtitleTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The login screen: account, device (IMEI) and WeChat login, joint binding, register and retrieve-password shells. */
public class LoginTest extends JobTestBase {
    /**
     * Rebuilt by openLogin before every test, so no test sees another's screen state.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        // Both values are stored before buildActivity(...).setup(), because setup() runs the
        // activity's creation and resumption and anything the screen reads there must already be
        // in place.
        SharedPreferenceHelper.put("IS_PRIVACY_AGREE", true);
        // A push token is cached under deviceToken before any login is attempted.
        Acache.get().setCache("deviceToken", "push-test");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void refuseSignIn() {
        // UMShareAPI.signInAnswer is static and outlives the test instance, so it is reset here
        // after every test.
        UMShareAPI.signInAnswer = null;
    }

    /**
     * Returns the next activity the login screen started, or null when none was started, which is
     * what the refusal tests assert. Robolectric's getNextStartedActivity removes the intent it
     * returns, so a second call sees only later starts.
     */
    private Intent companyLogin(String user, String password, boolean agree) {
        // The fragment is looked up again on each call, so the helper can be used twice in one
        // test, as emptyFieldOrUnagreedSendsNothing does.
        Fragment company = login.getSupportFragmentManager().findFragmentById(R.id.login_container);
        View v = company.getView();
        ((TextView) v.findViewById(R.id.user_acc_et)).setText(user);
        ((TextView) v.findViewById(R.id.user_pwd_et)).setText(password);
        ((CheckBox) v.findViewById(R.id.agree_btn)).setChecked(agree);
        v.findViewById(R.id.login_btn).performClick();
        // deliver() runs before the started intent is read, so work set off by the click has
        // completed before the assertions.
        deliver();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void accountLoginOpensTheFourTabsAndKeepsTheLogin() {
        // The name, password and id all come from the first accounts record, so the assertions
        // compare against the same data that was typed in.
        JsonObject demo = all("accounts").get(0);
        Intent next = companyLogin(demo.get("name").getAsString(), demo.get("password").getAsString(), true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(demo.get("id").getAsInt(), Acache.get().getInt("accountId"));
        // isLogin must be 1 here, while the refusal tests expect -1.
        assertEquals(1, Acache.get().getInt("isLogin"));
        assertEquals(demo.get("password").getAsString(), Acache.get().getString("password"));
        // MainActivity is built from the exact intent the login started, so any extras it carries
        // reach the main shell.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        deliver();
        // An account login yields four pages, while deviceLoginOpensTheTabsWithoutHome expects
        // three from the same adapter.
        assertEquals(4, main.mViewPager.getAdapter().getCount());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A null intent means the refused login started no screen.
        assertNull(companyLogin("demo", "wrong", true));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(-1, Acache.get().getInt("isLogin"));
    }

    /** A bound account's login token the server no longer knows (expired) is refused like a wrong password. */
    @Test
    public void refusedTokenLoginShowsTheServersMessage() {
        // This calls AuthManager.handlerBindLogin directly with the second account's name,
        // bypassing the form entirely.
        AuthManager.handlerBindLogin(login, all("accounts").get(1).get("name").getAsString(), "expired-token");
        deliver();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(-1, Acache.get().getInt("isLogin"));
    }

    @Test
    public void emptyFieldOrUnagreedSendsNothing() {
        // An empty password must draw the rs10021 toast. The second call leaves the agreement box
        // unchecked and must draw login_agree_tips instead.
        assertNull(companyLogin("demo", "", true));
        assertEquals(login.getString(R.string.rs10021), ShadowToast.getTextOfLatestToast());
        assertNull(companyLogin("demo", "demo123", false));
        assertEquals(login.getString(R.string.login_agree_tips), ShadowToast.getTextOfLatestToast());
        // Neither validation failure may log a "request:" entry.
        assertFalse(logged("request:"));
    }

    @Test
    public void deviceLoginOpensTheTabsWithoutHome() {
        // A device login uses the first vehicle's IMEI as the user name in the same account form.
        JsonObject v = all("vehicles").get(0);
        String imei = v.get("imei").getAsString();
        Intent next = companyLogin(imei, v.get("password").getAsString(), true);
        // The device flag and the IMEI are cached, and the page count below depends on them.
        assertTrue(Acache.get().getBoolean("is_device_login"));
        assertEquals(imei, Acache.get().getString("device_imei"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        deliver();
        assertEquals(3, main.mViewPager.getAdapter().getCount());
        // The device's session answers the alarm tab (its waiting dialog closes) and the Mine tab's name.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        // name stays null if no MineFragment is found, which fails the assertion rather than
        // passing silently.
        String name = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) name = ((TextView) f.getView().findViewById(R.id.mine_user_acc_tv)).getText().toString();
        }
        assertEquals(v.get("name").getAsString(), name);
    }

    /**
     * The sign-in answer is set first and the title tab is switched to type 1. The switch is
     * delivered before wx_login is clicked, and the answer is delivered after the click.
     */
    private void wechatSignIn(String openId) {
        // The answer map holds only an openid entry.
        UMShareAPI.signInAnswer = Collections.singletonMap("openid", openId);
        ((LoginTtitleTab) login.findViewById(R.id.login_title_tab)).setLoginType(1);
        deliver();
        login.findViewById(R.id.wx_login).performClick();
        deliver();
    }

    @Test
    public void boundWechatLogsIn() {
        JsonObject east = all("accounts").get(1);
        // The second account's wechatOpenid is already bound, so the sign-in goes straight to
        // MainActivity.
        wechatSignIn(east.get("wechatOpenid").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(east.get("id").getAsInt(), Acache.get().getInt("accountId"));
        assertEquals(1, Acache.get().getInt("isLogin"));
    }

    @Test
    public void unboundWechatBindsWithAnAccountAndLogsIn() {
        // "wx-new" matches no account, so the login screen starts JointBindingActivity instead.
        wechatSignIn("wx-new");
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(JointBindingActivity.class.getName(), bind.getComponent().getClassName());
        JointBindingActivity joint = Robolectric.buildActivity(JointBindingActivity.class, bind).setup().get();
        // The third account's credentials are typed into the binding screen, and that account's id
        // must end up cached.
        JsonObject west = all("accounts").get(2);
        ((TextView) joint.findViewById(R.id.user_acc_et)).setText(west.get("name").getAsString());
        ((TextView) joint.findViewById(R.id.user_pwd_et)).setText(west.get("password").getAsString());
        joint.findViewById(R.id.confirm_btn).performClick();
        deliver();
        assertEquals(MainActivity.class.getName(), shadowOf(joint).getNextStartedActivity().getComponent().getClassName());
        assertEquals(west.get("id").getAsInt(), Acache.get().getInt("accountId"));
        // is_band_wx 1 records that the WeChat identity is now bound.
        assertEquals(1, Acache.get().getInt("is_band_wx"));

        // The binding holds on the server: the next WeChat sign-in logs straight in.
        wechatSignIn("wx-new");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAndRetrieveScreensShowTheirTitle() {
        // Both screens are expected to show the register_title string in their toolbar.
        for (Class<? extends Activity> c : Arrays.asList(RegisterActivity.class, RetrievePwdActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            Toolbar bar = a.findViewById(R.id.toolbar);
            // contains() is used because the toolbar's text is gathered from all of its children.
            assertTrue(texts(bar).contains(a.getString(R.string.register_title)));
        }
    }

    /**
     * Returns a TextView's own text. For a ViewGroup it recurses into each child and appends '|'
     * after each child's result; any other view gives "". For example, a toolbar holding an
     * ImageButton and a TextView reading "Register" gives "|Register|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i))).append('|');
        }
        return b.toString();
    }
}
