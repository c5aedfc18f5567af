/*
 * Builds a row of text segments inside a Toolbar, beside the centred title that the wrapped
 * ToolBarManager adds, and keeps one segment selected. setData rebuilds the row and selects index
 * 0 without calling the listener. A tap on another segment repaints the row through select and
 * only then reports the index. The listener can be set before or after setData, since the click
 * handlers read the field when tapped.
 */
package com.ww.adas.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar whose title is a segmented switch: one segment per text, the selected one filled. The
 * first segment starts selected; tapping another selects it and reports its index.
 */
public class SegmentManager {

    public interface OnChangeListener {
        void change(int index);
    }

    private static final int COLOR = 0xFF3D93FB;

    private final ToolBarManager toolBarManager;
    private final LinearLayout segments;
    private OnChangeListener listener;
    /**
     * Index of the filled segment; clicks on it are ignored.
     */
    private int selected;

    public SegmentManager(Activity activity, Toolbar toolbar) {
        toolBarManager = new ToolBarManager(activity, toolbar);
        segments = new LinearLayout(toolbar.getContext());
        toolbar.addView(segments, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public SegmentManager showBackIcon(boolean show) {
        toolBarManager.showBackIcon(show);
        return this;
    }

    public SegmentManager setData(String[] titles) {
        segments.removeAllViews();
        // Padding is in dp: at density 3 a segment gets 48 px on the sides and 12 px above and
        // below.
        float density = segments.getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            TextView segment = new TextView(segments.getContext());
            segment.setText(titles[i]);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding((int) (16 * density), (int) (4 * density), (int) (16 * density), (int) (4 * density));
            final int index = i;
            segment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != selected) {
                        select(index);
                        if (listener != null) {
                            listener.change(index);
                        }
                    }
                }
            });
            segments.addView(segment);
        }
        // Also resets selected, so after a rebuild a tap on segment 0 does nothing and a tap on
        // any other index is reported.
        select(0);
        return this;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Gives every segment a new rounded background with a 1 dp stroke and 4 dp corners. The
     * selected one is filled blue with white text, the others are white with blue text.
     */
    private void select(int index) {
        selected = index;
        float density = segments.getResources().getDisplayMetrics().density;
        for (int i = 0; i < segments.getChildCount(); i++) {
            TextView segment = (TextView) segments.getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            background.setStroke((int) density, COLOR);
            background.setCornerRadius(4 * density);
            background.setColor(i == index ? COLOR : Color.WHITE);
            segment.setBackground(background);
            segment.setTextColor(i == index ? Color.WHITE : COLOR);
        }
    }
}
