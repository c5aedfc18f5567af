package com.welrodor.utils.adapter.listview;

/**
 * One kind of row of a MultiItemTypeAdapter: its layout, which items it shows, how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    /**
     * The first delegate returning true, in the order added, shows the item.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
