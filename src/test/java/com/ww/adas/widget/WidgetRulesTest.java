package com.ww.adas.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.ww.adas.helper.CustMultiTypeView;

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

    public static class Tile extends Fragment {
    }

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
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, reported.size());
        assertFalse(reported.get(0));
        assertFalse(button.isChecked());
        button.toggle();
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
        tab.setLoginType(0);
        assertEquals(0, type[0]);
    }

    /** Listen, talk and "stop the others" reach video tile i as fragmentList.get(i). */
    @Test
    public void gridTilesFillTheListInIndexOrder() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CustMultiTypeView grid = new CustMultiTypeView(activity);
        List<Fragment> fragmentList = new ArrayList<>();
        grid.setFragmentList(fragmentList);
        for (int index : new int[]{2, 0, 1}) {
            Tile tile = new Tile();
            Bundle args = new Bundle();
            args.putInt("index", index);
            tile.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(tile, "tile" + index).commitNow();
        }
        assertEquals(3, fragmentList.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, fragmentList.get(i).getArguments().getInt("index"));
        }
    }
}
