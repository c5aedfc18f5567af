/*
 * Wraps the tabs bar and the bottom bar, and passes height, click listeners, the tab callback and
 * the selected index on to them. Each call is skipped when its target child reference is null.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 路线结果页的TAB展示层
 */
public class RouteResultTabView extends LinearLayout {

    private BNRRMultiTabsBar multiTabsBar;

    private AbsRRBottomBar bottomBar;

    public RouteResultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteResultTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Changes the existing layout params in place, so the bar must already have params.
     * requestLayout then makes the new height take effect.
     */
    public void setMultiTabsBarHeight(int height) {
        if (multiTabsBar != null) {
            multiTabsBar.getLayoutParams().height = height;
            multiTabsBar.requestLayout();
        }
    }

    public void setBarBtnClickListener(AbsRRBottomBar.BtnClickListener listener) {
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(listener);
        }
    }

    public void setTabClickListener(BNRRMultiTabsBar.TabClickListener listener) {
        if (multiTabsBar != null) {
            multiTabsBar.setTabClickListener(listener);
        }
    }

    public void setTabCallback(TabCallback tabCallback) {
        if (multiTabsBar != null) {
            multiTabsBar.setTabCallback(tabCallback);
        }
    }

    /**
     * The index is passed on only while the bar is VISIBLE. When it is GONE or INVISIBLE the value
     * is dropped, not remembered.
     */
    public void setCurrentIndex(int index) {
        if (multiTabsBar == null
                || multiTabsBar.getVisibility() != View.VISIBLE) {
            return;
        }
        multiTabsBar.setCurrentIndex(index);
    }
}
