package com.ww.adas.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    /**
     * The settings rows save first and flip the switch afterwards: a tap only reports the state
     * before it, and after toggle() the old state holds until the knob has slid over.
     */
    @Test
    public void switchReportsStateBeforeTapAndFlipsOnlyWhenTold() {
        SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        final List<Boolean> reported = new ArrayList<>();
        button.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton view, boolean checkState) {
                reported.add(checkState);
            }
        });
        // An ACTION_UP alone counts as a tap; no ACTION_DOWN is needed.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, reported.size());
        assertFalse(reported.get(0));
        // The tap reported false but left the switch off; only the caller's toggle changes it.
        assertFalse(button.isChecked());
        button.toggle();
        // toggle() animates: the checked state changes once the knob has slid, within a second of
        // main-looper time.
        assertFalse(button.isChecked());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(button.isChecked());
    }

    /** The login screen shows its first form only through the tab's change callback. */
    @Test
    public void loginTypeReachesTheListener() {
        LoginTtitleTab tab = new LoginTtitleTab(RuntimeEnvironment.getApplication());
        final int[] type = {-1};
        tab.setOnChangeListener(new LoginTtitleTab.OnChangeListener() {
            @Override
            public void change(int t) {
                type[0] = t;
            }
        });
        // The listener fires for type 0 too; starting from -1 tells a call apart from none.
        tab.setLoginType(0);
        assertEquals(0, type[0]);
    }

    /**
     * The splash's spaced name keeps the text its layout gives it, narrows only the spaces put
     * between characters (none between ASCII letters), and clears on null.
     */
    @Test
    public void spacedTextNarrowsOnlyTheInsertedSpaces() {
        TextViewSpace view = new TextViewSpace(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "ADAS专家").build());
        assertEquals("ADAS专家", view.getText().toString());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring builds the layout, whose text holds the spaced copy; getText keeps the
        // original.
        view.measure(0, 0);
        Spanned shown = (Spanned) view.getLayout().getText();
        // No-break spaces go before each of the two CJK characters, none between the ASCII
        // letters.
        assertEquals("ADAS\u00A0专\u00A0家", shown.toString());
        for (ScaleXSpan span : shown.getSpans(0, shown.length(), ScaleXSpan.class)) {
            // Every ScaleXSpan starts on an inserted space, so the visible characters keep full
            // width.
            assertEquals('\u00A0', shown.charAt(shown.getSpanStart(span)));
        }
        view.setText(null);
        // null leaves empty text rather than throwing.
        assertEquals(0, view.length());
    }
}
