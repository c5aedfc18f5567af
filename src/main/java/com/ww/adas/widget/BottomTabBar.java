/*
 * Builds tab views one at a time in a horizontal row, each taking an equal share of the width, and
 * keeps the selected index in current. A tab tap goes through switchPage, which moves the pager
 * when the pager has that page and then selects the tab. A pager page change calls select
 * directly, and select repaints the old and new tabs and tells the listener. Size, padding and
 * font setters only affect tabs added after them, while the colours are read at each repaint.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation: a row of tabs, each an icon over a text. The selected tab shows its selected
 * icon and colour. Tapping a tab turns the bound ViewPager to the same index, and turning the pager
 * selects the tab.
 */
public class BottomTabBar extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int position, View v);
    }

    private static class Tab {
        LinearLayout view;
        ImageView icon;
        TextView text;
        Drawable selected;
        Drawable unselected;
    }

    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabChangeListener listener;
    private int selectedColor = 0xFF3D93FB;
    private int unselectedColor = 0xFF999999;
    private float fontSize = 12;
    private int paddingTop, paddingMiddle, paddingBottom;
    private int imgWidth = LayoutParams.WRAP_CONTENT, imgHeight = LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no tab is selected yet; because of it, the first tab added becomes selected.
     */
    private int current = -1;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only listens to the pager; the pager's current page is not selected when binding, so a pager
     * already past page 0 stays out of step until it turns.
     */
    public BottomTabBar initFragmentorViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        return this;
    }

    public BottomTabBar setChangeColor(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        return this;
    }

    public BottomTabBar setFontSize(float sp) {
        fontSize = sp;
        return this;
    }

    /** Space above the icon, between icon and text, and below the text, in px. */
    public BottomTabBar setTabPadding(int top, int middle, int bottom) {
        paddingTop = top;
        paddingMiddle = middle;
        paddingBottom = bottom;
        return this;
    }

    public BottomTabBar setImgSize(int width, int height) {
        imgWidth = width;
        imgHeight = height;
        return this;
    }

    public BottomTabBar addTabItem(String name, Drawable selected, Drawable unselected) {
        final Tab tab = new Tab();
        tab.selected = selected;
        tab.unselected = unselected;
        tab.view = new LinearLayout(getContext());
        tab.view.setOrientation(VERTICAL);
        tab.view.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.view.setPadding(0, paddingTop, 0, paddingBottom);
        tab.icon = new ImageView(getContext());
        tab.view.addView(tab.icon, new LayoutParams(imgWidth, imgHeight));
        tab.text = new TextView(getContext());
        tab.text.setText(name);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tab.text.setPadding(0, paddingMiddle, 0, 0);
        tab.view.addView(tab.text);
        // The tab's position at creation, captured for its click handler.
        final int index = tabs.size();
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPage(index);
            }
        });
        tabs.add(tab);
        // Zero width with weight 1 splits the bar's width evenly across all tabs.
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        paint(tab, false);
        // Selecting the first tab here fires the change listener, so a listener set before the
        // first addTabItem hears onTabChange(0) during setup.
        if (current < 0) {
            select(0);
        }
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public void switchPage(int position) {
        // The pager is moved only when it has that page, and the tab is still selected when it
        // does not; false turns off the scroll animation.
        if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position, false);
        }
        // select ignores a position that is already current, so a second call from the pager's
        // page listener does no extra work.
        select(position);
    }

    private void select(int position) {
        // Out-of-range positions and the current one are ignored, so the listener fires only on a
        // real change.
        if (position < 0 || position >= tabs.size() || position == current) {
            return;
        }
        if (current >= 0) {
            paint(tabs.get(current), false);
        }
        current = position;
        paint(tabs.get(position), true);
        if (listener != null) {
            listener.onTabChange(position, tabs.get(position).view);
        }
    }

    private void paint(Tab tab, boolean selected) {
        tab.icon.setImageDrawable(selected ? tab.selected : tab.unselected);
        tab.text.setTextColor(selected ? selectedColor : unselectedColor);
    }
}
