/*
 * Keeps a horizontal, vertically centred row of tabs with one selected index. Clicks come in
 * through onClick, which reads the index from the clicked view's tag, updates the selection and
 * then notifies the registered TabClickListener. The selection is applied only once tabItems
 * exists.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.navisdk.util.common.LogUtil;

/**
 * 多个tab页的横向栏
 */
public class BNRRMultiTabsBar extends LinearLayout implements View.OnClickListener {

    /**
     * 顶部某个位置，点击事件
     */
    public interface TabClickListener {
        void onTabClick(View view, int index);
    }

    private TabCallback tabCallback;

    private TabClickListener tabClickListener;

    private TabItem[] tabItems;
    private int currentIndex;

    public BNRRMultiTabsBar(Context context) {
        super(context);
        init();
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every inflation path gives the same orientation and
     * gravity.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTabCallback(TabCallback tabCallback) {
        this.tabCallback = tabCallback;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * If tabItems is null, nothing happens and the index is not stored. Otherwise only the item at
     * index is selected: index 1 with three items gives false, true, false. An out-of-range index
     * leaves every item deselected.
     */
    public void setCurrentIndex(int index) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e("BNRRMultiTabsBar", "setCurrentIndex index = " + index);
        }
        if (tabItems == null) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("BNRRMultiTabsBar", "setCurrentIndex: mTabItemHolders == null ");
            }
            return;
        }
        this.currentIndex = index;
        for (int i = 0; i < tabItems.length; i++) {
            boolean isSelected = (i == index);
            tabItems[i].setSelected(isSelected);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each clickable tab view must carry an Integer tag holding its index, which this cast
        // unboxes.
        int index = (int) v.getTag();
        // With no listener set, a click changes nothing. The selection is updated before
        // notifying, so the listener sees the new state.
        if (tabClickListener != null) {
            setCurrentIndex(index);
            tabClickListener.onTabClick(v, index);
        }
    }
}
