/*
 * Makes a ListView lay out every row at once instead of a scrolling window, and never intercept
 * touch events.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 容纳在ScrollView中的显示所有数据的ListView
 */
public class SubListView extends ListView {

    public SubListView(Context context) {
        super(context);
    }

    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //如果直接继承于ListView的话需要自己计算高度
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // Integer.MAX_VALUE >> 2 fits in the MeasureSpec size bits, so AT_MOST with it lets the
        // list grow to the full height of its rows.
        int expandSpec=View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }


}
