/*
 * Serves the pages straight from a caller-given fragment list: the page count is the list's size,
 * and position n returns the list's nth fragment.
 */
package com.ww.adas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 视频页：每次查询后换上新的适配器和新的页，所以按状态适配器每次重新取页
 */
public class VideoViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list itself is kept, not a copy.
     */
    private final List<Fragment> list;

    public VideoViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
