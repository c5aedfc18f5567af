/*
 * Shows a paged alarm list, narrowed to a licence number when one is passed in, with two tabs that
 * differ only in the alarmType query value. Vehicle details arrive in a sticky
 * VEHICLE_DETAIL_2_ALARM_LIST event, delivered when initView registers with EventBus and before
 * the title is chosen. request builds the query URL from the cached device token, the page and the
 * filters, then merges the returned rows into mAlarmInfoList. Refresh, load-more and tab switches
 * only change currentPage, isLoadMore and currentAlarmType before calling request. Tapping a row
 * posts its details as a sticky ALARM_LIST_2_INFO event and opens AlarmInfoActivity.
 */
package com.ww.adas.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.adapter.NewAlarmMsgAdapter;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.constans.EventTable;
import com.ww.adas.model.AlarmModel;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewAlarmActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewScrollChange, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {

    private AlarmModel alarmModel;
    @BindView(R.id.recyclerView)
    LFRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_active)
    TextView tv_active;
    @BindView(R.id.tv_normal)
    TextView tv_normal;

    private NewAlarmMsgAdapter alarmMsgAdapter;

    /**
     * These are filled by onEvent. Without a matching sticky event they stay empty, the title
     * falls back to the fixed text, and no content filter is sent.
     */
    private String deviceImei = "", gpsDevName = "", licenseNumber = "", mVin = "";
    private ToolBarManager toolBarManager;

    /**
     * Page index starting at 1; each request asks for pageSize rows.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * True while appending pages. A refresh sets it to false, so the next non-empty response
     * replaces the list instead of extending it.
     */
    private boolean isLoadMore = true;
    private List<Map<String, String>> activeList = new ArrayList<>();
    private List<Map<String, String>> normalList = new ArrayList<>();

    private String alarmTypeIds = "";
    private String alarmActiveType = "";
    private String alarmNormalType = "";

    /**
     * The adapter shares this list through setList; request clears it or appends to it.
     */
    private List<NewAlarmInfo.DataBean> mAlarmInfoList = new ArrayList<>();
    private String currentAlarmType = "1";//预警是传 1，重要是传 2

    @Override
    public void initView() {
        alarmModel = new AlarmModel(this);
        // Registering delivers the latest sticky event to onEvent at once, so licenseNumber and
        // mVin are already set when the title is chosen below. Moving this line after the title
        // code would always give the default title.
        EventBus.getDefault().register(this);
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        // Title order of preference: licence number, then VIN, then the fixed default text.
        if (!TextUtils.isEmpty(licenseNumber)) {
            toolBarManager.setTitle(licenseNumber);
        } else if (!TextUtils.isEmpty(mVin)) {
            toolBarManager.setTitle(mVin);
        } else {
            toolBarManager.setTitle("车辆详情");
        }

        // The first tab starts selected, matching the initial currentAlarmType of "1".
        tv_active.setSelected(true);
        initRecyclerView();
        requestParams();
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
        alarmMsgAdapter = new NewAlarmMsgAdapter(mAlarmInfoList, true);
        mRecyclerView.setAdapter(alarmMsgAdapter);
    }

    private void requestParams() {
        request();
    }

    private void initAlarmIds() {
        StringBuilder active = new StringBuilder();
        StringBuilder normal = new StringBuilder();


        for (Map<String, String> item : activeList) {
            for (String key : item.keySet()) {
                active.append(key);
                active.append(",");
            }
        }

        for (Map<String, String> item : normalList) {
            for (String key : item.keySet()) {
                normal.append(key);
                normal.append(",");
            }
        }
        if (!TextUtils.isEmpty(active.toString()) && active.toString().endsWith(",")) {
            active.deleteCharAt(active.length() - 1);
        }

        if (!TextUtils.isEmpty(normal.toString()) && normal.toString().endsWith(",")) {
            normal.deleteCharAt(normal.length() - 1);
        }
        Log.e("TAG", "initAlarmIds:1 " + active);
        Log.e("TAG", "initAlarmIds:2" + normal);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_info;
    }

    private void request() {
        // Example: page 2 on the first tab with a licence number gives
        // "...?deviceToken=<token>&currentPage=2&pageSize=20&alarmTypeIds=...&isTakeSub=1&content=<licence>&alarmType=1".
        String url = "/rest/app/adas/alarm/detail/list/v2" + "?deviceToken=" + Acache.get().getString("deviceToken") + "&currentPage=" + currentPage + "&pageSize=" + pageSize
                + "&alarmTypeIds=" + alarmTypeIds + "&isTakeSub=1";
        if (!TextUtils.isEmpty(licenseNumber)) {
            url += "&content=" + licenseNumber;
        }
        if (!TextUtils.isEmpty(currentAlarmType)) {
            url += "&alarmType=" + currentAlarmType;
        }
        LogUtils.e("接口参数 ："+new Gson().toJson(url));
        RetrofitUtil.getNetSrvice().getNewAlarmList(url)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<NewAlarmInfo>(this) {
                    @Override
                    public void onSuccess(NewAlarmInfo alarmInfo) {
                        if (alarmInfo != null) {
                            try {
                                // An empty page clears the list only on page 1; an empty later
                                // page leaves the rows already loaded in place. Any exception in
                                // this block is only printed.
                                if (alarmInfo.getData().size() == 0) {
                                    if (currentPage == 1) {
                                        alarmMsgAdapter.clear();
                                        alarmMsgAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // After a refresh the old rows are removed first; on load-more
                                    // the new page is appended, so a first page of 20 rows plus a
                                    // second page of 20 shows 40.
                                    if (!isLoadMore) {
                                        mAlarmInfoList.clear();
                                    }
                                    mAlarmInfoList.addAll(alarmInfo.getData());
                                    alarmMsgAdapter.setList(mAlarmInfoList);
                                    alarmMsgAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);

                        // A failed page is asked for again by the next load-more.
                        if (isLoadMore) currentPage--;
                    }
                });
    }

    /**
     * Switching tabs selects the tapped label, sets the alarmType value and restarts from page 1
     * through onRefresh.
     */
    @OnClick({R.id.tv_active, R.id.tv_normal})
    public void handleFilter(View view) {
        switch (view.getId()) {
            case R.id.tv_active:
                setCheckStatus(tv_active, tv_normal);
                currentAlarmType = "1";
                onRefresh();
                break;
            case R.id.tv_normal:
                setCheckStatus(tv_normal, tv_active);
                currentAlarmType = "2";
                onRefresh();
                break;
        }
    }

    private void setCheckStatus(TextView selected, TextView unselected) {
        selected.setSelected(true);
        unselected.setSelected(false);
    }


    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {
    }

    /**
     * Only VEHICLE_DETAIL_2_ALARM_LIST is handled and other types are ignored. Because the
     * subscription is sticky, it also receives an event posted before this screen existed.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case EventTable.VEHICLE_DETAIL_2_ALARM_LIST:
                    deviceImei = event.getString("imei");
                    gpsDevName = event.getString("gpsDevName");
                    licenseNumber = event.getString("licenseNumber");
                    mVin = event.getString("vin");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from calling onEvent on this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(int position) {
        // position indexes the adapter's current list, and a tap is acted on only when that entry
        // is not null.
        NewAlarmInfo.DataBean infoBean = alarmMsgAdapter.getList().get(position);
        if (infoBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("deviceAlarmId", "" + infoBean.getDeviceAlarmIds());
            map.put("devName", infoBean.getLicenseNumber());
            map.put("devAlarmType", infoBean.getAlarmTypeId() + "");
            map.put("alarmTypeName", infoBean.getAlarmTypeName());
            map.put("devAlarmTime", infoBean.getAlarmTime() + "");
            map.put("licenseNumber", infoBean.getLicenseNumber());
            // devAddress is left out rather than stored empty when the row has no address; numeric
            // values become strings by concatenation.
            if (!TextUtils.isEmpty(infoBean.getAddress())){
                map.put("devAddress", infoBean.getAddress());
            }
            map.put("filePath", infoBean.getFilePath());
            // The event is posted sticky before moveTo so AlarmInfoActivity can read it once it
            // registers.
            EventBus.getDefault().postSticky(new IEvent(EventTable.ALARM_LIST_2_INFO, map));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 with isLoadMore false, so a failed refresh leaves
        // currentPage at 1 instead of stepping it back.
        currentPage = 1;
        isLoadMore = false;
        // Either branch ends in request(), since requestParams only forwards to it.
        if (TextUtils.isEmpty(alarmActiveType) && TextUtils.isEmpty(alarmNormalType)) {
            requestParams();
        } else {
            request();
        }
        // The refresh indicator stops after a fixed 1 s, whenever the response arrives. The null
        // check skips the call if the bound field has been cleared before then.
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
        // The page number goes up before the URL is built, so after page 1 the call asks for
        // currentPage=2.
        isLoadMore = true;
        currentPage += 1;
        request();
        // The load-more footer stops after a fixed 1.5 s, whenever the response arrives.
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
