/*
 * Robolectric tests for three helper libraries the app uses: the Acache key-value store,
 * CommonUtils' number parsing and the privacy consent dialog, plus how CheckAccountAspectj reacts
 * to what Acache holds. Each test records side effects in the shared calls list and asserts on it
 * at the end. Calls are recorded by the consent dialog's three click listeners and by proceed on a
 * proxy join point.
 */
package com.welrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.ixbevel.dialoglibrary.NoticeDialog;
import com.ixbevel.dialoglibrary.PrivacyDialogDemo;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.CommonUtils;
import com.ww.adas.R;
import com.ww.adas.aop.aspectj.CheckAccountAspectj;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakerLibrariesTest {

    /**
     * Filled by the dialog listeners ("user", "privacy", "sure") and by the proxy's proceed
     * ("proceed"); a fresh test instance starts it empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Acache must be bound to the application before any read or write, so this runs before
        // each test.
        Acache.get().init(RuntimeEnvironment.getApplication());
    }

    /** The login stores accountId as a number; the aspect and the screens read it as text. */
    @Test
    public void acacheReadsAValueAsAnyType() throws Throwable {
        // An int written under accountId reads back both as the text "12" and as the number 12.
        Acache.get().setCache("accountId", 12);
        assertEquals("12", Acache.get().getString("accountId"));
        assertEquals(12, Acache.get().getInt("accountId"));
        // With accountId set, the aspect lets the call through: proceed is recorded once.
        new CheckAccountAspectj().wavePointcutAround(joinPoint());
        assertEquals(1, calls.size());
    }

    /** Splash routes to the login screen on getInt("isLogin") == -1; logout removes the key. */
    @Test
    public void acacheMissingKeyReadsAsMinusOneEmptyAndFalse() throws Throwable {
        Acache.get().setCache("isLogin", 1);
        assertEquals(1, Acache.get().getInt("isLogin"));
        // After remove, getInt gives -1, the value the splash screen checks.
        Acache.get().remove("isLogin");
        assertEquals(-1, Acache.get().getInt("isLogin"));
        // A key with no value reads as the empty string.
        assertEquals("", Acache.get().getString("accountId"));
        assertFalse(Acache.get().getBoolean("is_device_login"));
        // With no usable accountId the aspect does not call proceed, so calls stays empty.
        new CheckAccountAspectj().wavePointcutAround(joinPoint());
        assertTrue(calls.isEmpty());
    }

    /** The vehicle map skips vehicles whose position is missing or zero. */
    @Test
    public void coordinatesReadFromText() {
        assertEquals(22.5, CommonUtils.getDoubleFromString("22.5"), 0);
        // Both "0.000" and null count as zero; "113.9" does not.
        assertTrue(CommonUtils.isStringZero("0.000"));
        assertTrue(CommonUtils.isStringZero(null));
        assertFalse(CommonUtils.isStringZero("113.9"));
    }

    /** Refusing consent leaves the app: the dialog closes and the calling screen finishes. */
    @Test
    public void privacyDialogRefuse() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        NoticeDialog dialog = showConsent(activity);
        // The consent dialog must be the latest shown and on screen before cancel is tapped.
        assertTrue(ShadowDialog.getLatestDialog() == (Dialog) dialog && dialog.isShowing());
        // Cancel fires none of the three listeners, so nothing is recorded.
        dialog.getView(R.id.cancel).performClick();
        assertTrue(calls.isEmpty());
        // Refusing finishes the activity that showed the dialog.
        assertTrue(activity.isFinishing());
    }

    private NoticeDialog showConsent(Activity activity) {
        // Title "ADAS", a colour string, two colour resources, then listeners for the user terms,
        // the privacy terms and sure, each adding its label to calls.
        return PrivacyDialogDemo.Companion.userAgreed(activity, "ADAS", "#FF3D93FB",
                android.R.color.white, android.R.color.white,
                v -> calls.add("user"), v -> calls.add("privacy"), v -> calls.add("sure"));
    }

    private ProceedingJoinPoint joinPoint() {
        // A dynamic proxy stands in for ProceedingJoinPoint; every method returns null and only
        // proceed is recorded.
        return (ProceedingJoinPoint) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    if (method.getName().equals("proceed")) {
                        calls.add("proceed");
                    }
                    return null;
                });
    }
}
