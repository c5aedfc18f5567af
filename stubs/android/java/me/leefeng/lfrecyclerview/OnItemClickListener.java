// Stand-in for me.leefeng lfrecyclerview's OnItemClickListener.
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
