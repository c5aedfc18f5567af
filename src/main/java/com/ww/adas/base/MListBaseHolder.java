/*
 * ListView holder base. The constructor inflates the view through initView and tags the root with
 * the holder; setData stores the item, then renderView draws it.
 */
package com.ww.adas.base;

import android.view.View;

/**
 *  ListView ViewHolder
 */

public abstract class MListBaseHolder<T> {
    private View mRootView;

    private T data;

    public MListBaseHolder(int resourceId) {
        // This abstract call runs from the constructor, so subclass fields are not yet initialized
        // when initView executes.
        mRootView = initView(resourceId);
        // 打标签
        mRootView.setTag(this);
    }

    public void setData(T data) {
        this.data = data;

        // 数据类型为T
        renderView(data);

    }

    // 1. 布局加载
    public abstract View initView(int resourceId);

    // 2. 根据数据, 刷新视图
    public abstract void renderView(T data);

    public View getRootView(){
        return mRootView;
    }

}
