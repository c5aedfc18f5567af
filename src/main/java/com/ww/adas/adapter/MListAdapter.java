/*
 * Base ListView adapter over the list held inside an AdapterBaseBean, where subclasses only supply
 * getHolder. getView creates a holder for a new row or reuses the one tagged on a recycled
 * convertView. It then hands the holder the item and returns the holder's root view.
 */
package com.ww.adas.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ww.adas.base.MListBaseHolder;
import com.ww.adas.bean.AdapterBaseBean;

/**
 * description:封装listView封装类
 */

public abstract class MListAdapter<T extends AdapterBaseBean<M>, M> extends BaseAdapter {
    private T data;

    public MListAdapter(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getCount() {
        // Both data and data.list must be non-null; the count is the list's size.
        return data.list.size();
    }


    @Override
    public M getItem(int position) {
        return data.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MListBaseHolder mListBaseHolder;
        // Reuse depends on the root view of each MListBaseHolder carrying that holder as its tag;
        // getHolder is called only for fresh rows.
        if (convertView == null) {
            mListBaseHolder = getHolder(position);
        } else {
            mListBaseHolder = (MListBaseHolder) convertView.getTag();
        }
        mListBaseHolder.setData(getItem(position));
        return mListBaseHolder.getRootView();
    }

    public abstract MListBaseHolder getHolder(int position);
}
