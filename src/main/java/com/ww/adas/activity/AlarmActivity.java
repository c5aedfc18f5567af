/*
 * Shows a paged list of alarms for one device. initView registers with EventBus before setting the
 * toolbar title and requesting the first page, so the sticky event can fill in the device's IMEI
 * and name first. request builds its query from currentPage, pageSize and isLoadMore. onRefresh
 * resets to page 1 and replaces the rows, while onLoadMore asks for the next page and appends it.
 * Tapping a row posts that alarm's fields as a sticky event and opens AlarmInfoActivity.
 */
package com.ww.adas.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.adapter.AlarmMsgAdapter;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.AlarmInfo;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlarmActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewScrollChange,
        OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;

    private AlarmMsgAdapter alarmMsgAdapter;
    private ToolBarManager toolBarManager;

    /**
     * Both stay empty until the sticky event sets them, and stay empty if no such event was
     * posted.
     */
    private String deviceImei = "";
    private String gpsDevName = "";

    /**
     * Pages count from 1, and isLoadMore starts true, so the first response requested from
     * initView is appended to the still-empty list.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean isLoadMore = true;

    /**
     * This same list is passed to the adapter when it is built, and again through setList after
     * each page.
     */
    private List<AlarmInfo> mAlarmInfoList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info;
    }

    @Override
    public void initView() {
        // Registering before the title is set and the first request goes out lets the sticky event
        // set deviceImei and gpsDevName first; onDestroy unregisters.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(gpsDevName);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //实例化适配器
        alarmMsgAdapter = new AlarmMsgAdapter(mAlarmInfoList, true);
        mRecyclerView.setAdapter(alarmMsgAdapter);
        // The first page is requested as soon as the list is set up, with currentPage 1 and
        // isLoadMore true.
        request();
    }

    private void request() {
        //请求参数
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        // isChina picks the longer id list; the other list is the same list without 18, 19, 21, 22
        // and 23.
        if (LanguageUtil.isChina()) {
            map.put("typeIdsStr", "3,2,99,12,16,17,4,18,19,1,21,22,23,44,45,32,33,34,35,36,27,28");
        } else {
            map.put("typeIdsStr", "3,2,99,12,16,17,4,1,44,45,32,33,34,35,36,27,28");
        }
        map.put("needCount", "true");
        map.put("needAddress", "1");
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        // The response language follows a separate in-app check rather than isChina, so the type
        // list and the lang value are chosen independently.
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ："+new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().getAlarmList(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<List<AlarmInfo>>(this) {
                    @Override
                    public void onSuccess(List<AlarmInfo> alarmInfoList) {
                        // A null page changes nothing on screen.
                        if (alarmInfoList != null) {
                            if (!alarmInfoList.isEmpty()) {
                                // A refresh drops the old rows before adding the new page, while a
                                // load-more appends. For example, with pageSize 20 and full pages,
                                // page 3 brings the list to 60 rows.
                                if (!isLoadMore)
                                    mAlarmInfoList.clear();
                                mAlarmInfoList.addAll(alarmInfoList);
                                alarmMsgAdapter.setList(mAlarmInfoList);
                                alarmMsgAdapter.notifyDataSetChanged();
                            } else if (!isLoadMore) {
                                // An empty first page clears the adapter; an empty page past the
                                // last one keeps the rows shown.
                                alarmMsgAdapter.clear();
                                alarmMsgAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmList ==>" + msg);
                        // A failed page is asked for again by the next load-more.
                        if (isLoadMore) currentPage--;
                    }
                });
    }

    /**
     * Because the subscriber is sticky, an event posted before this activity existed is delivered
     * when it registers. Events of any other type, and null events, are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null ) {
            if(event.getType()==EventTable.VEHICLE_DETAIL_2_ALARM_LIST){
                deviceImei = event.getString("imei");
                gpsDevName = event.getString("gpsDevName");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The scroll and long-press callbacks are required by the implemented interfaces and do
     * nothing.
     */
    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onClick(int position) {
        // position indexes the adapter's list. The alarm id, device name, type id and time are
        // always put in params; the address and fence name are added only when not empty.
        AlarmInfo alarmInfo = alarmMsgAdapter.getList().get(position);
        if (alarmInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("deviceAlarmId", alarmInfo.getDeviceAlarmId() + "");
            params.put("devName", alarmInfo.getDeviceName());
            params.put("devAlarmType", alarmInfo.getAlarmTypeBean().getAlarmTypeId() + "");
            params.put("devAlarmTime", alarmInfo.getAlarmTime() + "");
            if (!TextUtils.isEmpty(alarmInfo.getAddress())) {
                params.put("devAddress", alarmInfo.getAddress());
            }
            if (!TextUtils.isEmpty(alarmInfo.getFenceName()))
                params.put("devFenceName", alarmInfo.getFenceName());
            // The event is posted sticky before moveTo, so it is still held when the next screen
            // starts and registers.
            EventBus.getDefault().postSticky(new IEvent(EventTable.ALARM_LIST_2_INFO, params));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onRefresh() {
        // Setting isLoadMore to false makes onSuccess replace the rows instead of appending them.
        currentPage = 1;
        isLoadMore = false;
        request();
        // The refresh indicator stops after a fixed one second, whether or not the request has
        // returned. The null check skips this if the view field has been cleared by then.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopRefresh(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // The page number goes up before the request and is rolled back if the request fails.
        currentPage++;
        request();
        // The load-more footer stops after 1.5 seconds, independently of when the request returns.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.stopLoadMore();
                }
            }
        }, 1500);
    }

}
