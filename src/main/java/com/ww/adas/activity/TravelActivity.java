/*
 * Shows a trip-statistics screen as a vertical list. initView styles the status bar and toolbar,
 * then fills the list; it reads mToolbar and mRecyclerView, so the bound views must already exist
 * when it runs, and getLayoutId names the layout they come from.
 */
package com.ww.adas.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.TravelBean;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程统计
 */
public class TravelActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<TravelBean> mTravelBeanList = new ArrayList<>();


    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle("行程统计");

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Four default TravelBean objects give the list four rows; each row is layout_travel_item
        // as inflated, because convert binds no fields.
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());
        mTravelBeanList.add(new TravelBean());

        // The RecyclerView needs a layout manager before it lays out any rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<TravelBean>(this, R.layout.layout_travel_item, mTravelBeanList) {
            @Override
            public void convert(ViewHolder viewHolder, TravelBean item, int position) {

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View view) {
                super.onViewHolderCreated(holder, view);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel;
    }
}
