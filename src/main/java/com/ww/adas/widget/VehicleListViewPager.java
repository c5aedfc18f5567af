package com.ww.adas.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the vehicle list (page 0) and the vehicle map (page 1). On the map page horizontal
 * drags belong to the map, so the pager does not take them; the list/map tabs still turn it.
 */
public class VehicleListViewPager extends ViewPager {

    public VehicleListViewPager(Context context) {
        super(context);
    }

    public VehicleListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On page 1 the pager neither intercepts nor handles drags, so they reach the map.
        // setCurrentItem still works.
        return getCurrentItem() != 1 && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false on page 1 also stops drags that start on the pager itself.
        return getCurrentItem() != 1 && super.onTouchEvent(ev);
    }
}
