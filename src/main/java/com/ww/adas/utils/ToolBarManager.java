/*
 * Sets up a Toolbar once, in the constructor: the framework title is blanked and two TextViews are
 * added. One is a centred single-line title, the other an end-aligned action that stays GONE until
 * a screen makes it visible through getRightTextView. The back arrow and the action click are
 * wired later by showBackIcon and setOnRightTextClickListener. The activity is used only by the
 * back arrow.
 */
package com.ww.adas.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Fills a screen's Toolbar: a centred title, an optional back arrow that acts as the back key,
 * and a text action at the end, hidden until a screen shows it.
 */
public class ToolBarManager {

    public interface OnClickListener {
        void onClick();
    }

    private final Activity activity;
    private final Toolbar toolbar;
    private final TextView titleView;
    private final TextView rightView;

    public ToolBarManager(Toolbar toolbar) {
        // When the toolbar's context is not an Activity, activity is null and the back arrow does
        // nothing when tapped.
        this(toolbar.getContext() instanceof Activity ? (Activity) toolbar.getContext() : null, toolbar);
    }

    public ToolBarManager(Activity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        Context context = toolbar.getContext();
        // Blanked so the Toolbar's own title does not show next to the centred titleView.
        toolbar.setTitle("");
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        toolbar.addView(titleView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightView = new TextView(context);
        rightView.setTextColor(0xFF333333);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12 dp on each side, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        rightView.setPadding(pad, 0, pad, 0);
        rightView.setVisibility(View.GONE);
        toolbar.addView(rightView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void showBackIcon(boolean show) {
        // Hiding only drops the icon; a navigation listener set earlier stays on the toolbar.
        if (!show) {
            toolbar.setNavigationIcon(null);
            return;
        }
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackground(int color) {
        toolbar.setBackgroundColor(color);
    }

    public TextView getRightTextView() {
        return rightView;
    }

    public void setOnRightTextClickListener(final OnClickListener listener) {
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }
}
