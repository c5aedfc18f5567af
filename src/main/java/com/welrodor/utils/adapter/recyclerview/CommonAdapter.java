/*
 * Inflates one layout for every row and passes each bound position's item to the subclass's
 * convert. onViewHolderCreated is a hook for one-time setup, such as click listeners, on each new
 * holder. The list is kept as given, so changes to it appear after the usual notify calls.
 */
package com.welrodor.utils.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter of one row layout; subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        onViewHolderCreated(holder, itemView);
        return holder;
    }

    /** Called once for each new holder, before it is bound. */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position comes from getItemCount, so it stays valid while the list and the notify
        // calls agree.
        convert(holder, mDatas.get(position), position);
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }
}
