/*
 * Shows a paged list of alarm messages split into an active and a normal tab, with keyword search,
 * a type filter dialog and a way to open one alarm's details. Loading starts with a request for
 * alarm type options; their answer fills activeList and normalList, which initAlarmIds joins into
 * comma-separated id strings before the first list request. Each list answer comes back in
 * onAlarmData, which replaces or appends to mAlarmInfoList depending on isLoadMore. Refresh,
 * load-more, tab clicks, filter submits, searches and a sticky EventBus event each set currentPage
 * and isLoadMore before they request, so both must be right before every call.
 */
package com.ww.adas.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.view.ProgressDialog;
import com.ww.adas.R;
import com.ww.adas.activity.AlarmInfoActivity;
import com.ww.adas.adapter.NewAlarmMsgAdapter;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.bean.SearchDeviceBean;
import com.ww.adas.constans.EventTable;
import com.ww.adas.presenter.AlarmPresenter;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.vary.MultiViewHelper;
import com.ww.adas.viewlayer.AlarmView;
import com.ww.adas.widget.AlarmFilterDialog;
import com.ww.adas.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for filter dialog submits, list item clicks, pull-to-refresh, load-more
 * and scroll changes.
 */
public class NewAlarmMsgFragment extends MBaseFragment<AlarmView, AlarmPresenter> implements
        AlarmFilterDialog.OnSubmitListener,
        OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {
    @BindView(R.id.ll_header)
    LinearLayout headerLl;
    @BindView(R.id.et_filter)
    ClearEditText searchEt;
    @BindView(R.id.recyclerView_alarm)
    LFRecyclerView mRecyclerView;
    @BindView(R.id.tv_active)
    TextView tv_active;
    @BindView(R.id.tv_normal)
    TextView tv_normal;

    private NewAlarmMsgAdapter alarmMsgAdapter;
    private AlarmFilterDialog dialog;
    private MultiViewHelper multiViewHelper;
    private AlarmPresenter alarmPresenter;
    /**
     * Page number sent with each list request; refresh, search, filter and the home event reset it
     * to 1, and only onLoadMore increases it.
     */
    private int currentPage = 1;
    /**
     * Never sent in the requests shown; it only decides whether another page may exist, since a
     * shorter page ends load-more.
     */
    private int pageSize = 20;
    private boolean hasEntered = false;

    /**
     * When true, onAlarmData appends the answer to the list; when false it replaces the list.
     */
    boolean isLoadMore;
    private boolean singleDeviceLogin = false;
    private String imei = "";
    /**
     * Both id strings stay empty until the options answer arrives, and onRefresh uses that to
     * fetch the options again instead of the list.
     */
    private String alarmActiveType = "";
    private String alarmNormalType = "";
    private String typeIdsStr = "";
    /**
     * The same list object is given to the adapter at setup and again after each answer.
     */
    private List<NewAlarmInfo.DataBean> mAlarmInfoList = new ArrayList<>();

    private boolean isFirstIn = false;

    @Override
    public void initView() {
        setStatusBarPadding();
        // Unregistered in onDestroy; because onEvent is a sticky subscriber, a matching event
        // posted earlier is delivered at this point.
        EventBus.getDefault().register(this);
        singleDeviceLogin = Acache.get().getBoolean("is_device_login");
        // In single-device login the header with tabs and search is hidden and the device imei is
        // read from the cache.
        if (singleDeviceLogin) {
            imei = Acache.get().getString("device_imei");
            headerLl.setVisibility(View.GONE);
        } else {
            headerLl.setVisibility(View.VISIBLE);
        }
        isFirstIn = true;
        typeIdsStr = Acache.get().getString("alarm_filter_cache");
        initSearchBar();
        multiViewHelper = new MultiViewHelper(getContext(), mRecyclerView);
        // Load-more starts off; handleCanLoadMore turns it on only after a full page arrives.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        alarmMsgAdapter = new NewAlarmMsgAdapter(mAlarmInfoList);
        mRecyclerView.setAdapter(alarmMsgAdapter);
        // Matches the default currentAlarmType of "1", so the first request asks for active
        // alarms.
        tv_active.setSelected(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_alarm_msg;
    }

    @Override
    public AlarmPresenter createPresenter() {
        return new AlarmPresenter(getContext());
    }

    @Override
    public AlarmView createView() {
        return new AlarmView() {
            @Override
            public void onAlarmData(NewAlarmInfo alarmInfo) {
                dismiss();
                // A fresh page 1 replaces old rows; a load-more answer is added after them.
                if (!isLoadMore)
                    mAlarmInfoList.clear();
                if (alarmInfo != null)
                    mAlarmInfoList.addAll(alarmInfo.getData());
                // A null answer turns load-more off, and handleMutiView then shows the empty
                // placeholder if no rows are left.
                handleCanLoadMore(alarmInfo != null ? alarmInfo.getData() : null);
                alarmMsgAdapter.setList(mAlarmInfoList);
                alarmMsgAdapter.notifyDataSetChanged();
                LogUtils.e("---pp--:" + "--1");
                handleMutiView();

                hasEntered = true;
            }

            @Override
            public void onAlarmOption(JSONObject jsonObject) {
                LogUtils.e("---pp--:" + "--1");
                dismiss();
                try {
                    // getString throws JSONException when a key is absent; the catch then skips
                    // initAlarmIds, so no list request follows.
                    String adasAlarmTypes = jsonObject.getString("adasAlarmTypeMapList");
                    String alarmTypes = jsonObject.getString("alarmTypeMapList");
                    activeList = ConvertUtils.jsonArrayStrToListMap(adasAlarmTypes);
                    normalList = ConvertUtils.jsonArrayStrToListMap(alarmTypes);
                    initAlarmIds();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private List<Map<String, String>> activeList = new ArrayList<>();
    private List<Map<String, String>> normalList = new ArrayList<>();

    /**
     * Joins the keys of every map, in order, into one string per tab. Example: activeList
     * [{"11":"A"},{"12":"B"}] gives "11,12," and then "11,12" once the trailing comma is cut; an
     * empty list stays "".
     */
    private void initAlarmIds() {
        StringBuilder activeIds = new StringBuilder();
        StringBuilder normalIds = new StringBuilder();
        for (Map<String, String> map : activeList) {
            for (String key : map.keySet()) {
                activeIds.append(key);
                activeIds.append(",");
            }
        }
        for (Map<String, String> map : normalList) {
            for (String key : map.keySet()) {
                normalIds.append(key);
                normalIds.append(",");
            }
        }
        if (!TextUtils.isEmpty(activeIds.toString().toString()) && activeIds.toString().toString().endsWith(",")) {
            activeIds.deleteCharAt(activeIds.length() - 1);
        }
        if (!TextUtils.isEmpty(normalIds.toString().toString()) && normalIds.toString().toString().endsWith(",")) {
            normalIds.deleteCharAt(normalIds.length() - 1);
        }
        Log.e("TAG", "initAlarmIds:1 " + activeIds);
        Log.e("TAG", "initAlarmIds:2" + normalIds);
        alarmActiveType = activeIds.toString();
        alarmNormalType = normalIds.toString();
        show();
        // alarmPresenter is assigned in initData, which also sends the first options request, so
        // it is already set when this answer arrives.
        alarmPresenter.getAlarmList(currentPage, currentAlarmType, tv_active.isSelected() ? alarmActiveType : alarmNormalType, searchEt.getText().toString());
    }

    /**
     * Keeps its value between calls, so an id found in neither list makes checkActiveTab return
     * the previous result.
     */
    boolean alarmSelectType = true;

    /**
     * Returns true when the id is a key in activeList and false when it is a key in normalList.
     * The normal loop runs second, so an id in both lists gives false.
     */
    public boolean checkActiveTab(String alarmIds) {
        for (Map<String, String> map : activeList) {
            for (String key : map.keySet()) {
                if (key.equals(alarmIds)) {
                    alarmSelectType = true;
                }
            }
        }
        for (Map<String, String> map : normalList) {
            for (String key : map.keySet()) {
                if (key.equals(alarmIds)) {
                    alarmSelectType = false;
                }
            }
        }
        return alarmSelectType;
    }

    @Override
    public void initData() {
        alarmPresenter = getPresenter();
        // Its answer arrives in onAlarmOption, which then requests the first page.
        alarmPresenter.getOptionData();
    }

    @OnClick({R.id.tv_active, R.id.tv_filter, R.id.tv_normal})
    public void handleFilter(View view) {
        switch (view.getId()) {
            case R.id.tv_filter:
                // A new dialog is built on each click; its choice comes back through onSubmit.
                dialog = new AlarmFilterDialog(getContext());
                dialog.setOnSubmitListener(this);
                dialog.show();
                break;
            case R.id.tv_active:
                setCheckStatus(tv_active, tv_normal);
                // Switching tabs clears the type code that searchAlarm may have emptied, then
                // reloads from page 1.
                currentAlarmType = "1";
                show();
                onRefresh();
                break;
            case R.id.tv_normal:
                setCheckStatus(tv_normal, tv_active);
                currentAlarmType = "2";
                show();
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void setCheckStatus(TextView selected, TextView unselected) {
        selected.setSelected(true);
        unselected.setSelected(false);
    }

    private void handleMutiView() {

        // Shows the no-message view for an empty list and restores the list view otherwise.
        if ((mAlarmInfoList == null || mAlarmInfoList.isEmpty())) {
            multiViewHelper.showNoMsg();
        } else {
            multiViewHelper.restore();
        }
    }

    private void handleCanLoadMore(List<NewAlarmInfo.DataBean> list) {
        // Skips the update when the fragment is no longer attached.
        if (!isAdded())
            return;
        if (list == null) {
            mRecyclerView.setLoadMore(false);
            return;
        }
        // Example: 20 rows keeps load-more on, while 7 rows means the last page and turns it off.
        if (list.size() < pageSize) {
            mRecyclerView.setLoadMore(false);
        } else {
            mRecyclerView.setLoadMore(true);
        }
    }

    private void initSearchBar() {
        searchEt.setNeedIcon(true);
        searchEt.setActionListener(new ClearEditText.OnActionClickListener() {
            @Override
            public void onAction() {
                String keyword = searchEt.getText().toString().trim();
                // An empty keyword only shows a hint toast and sends no request.
                if (!TextUtils.isEmpty(keyword)) {
                    searchRequest(keyword);
                } else {
                    Toasting(getStringRes(R.string.alarm_msg_search_hint));
                }
            }
        });
        searchEt.setOnClearClickListener(new ClearEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                // Clearing the box resets paging but sends no request; the next refresh uses the
                // now empty text.
                imei = "";
                currentPage = 1;
                isLoadMore = false;
            }
        });
    }

    private void searchRequest(String keyword) {
        isLoadMore = false;
        currentPage = 1;
        show();
        // Sends an empty type code, unlike refreshes, which send currentAlarmType.
        alarmPresenter.getAlarmList(currentPage, "", tv_active.isSelected() ? alarmActiveType : alarmNormalType, keyword);
    }

    private List<SearchDeviceBean> filterSearchData(List<SearchDeviceBean> data) {
        List<SearchDeviceBean> filtered = new ArrayList<>();
        for (SearchDeviceBean bean : data) {
            if (bean.getType() == 2)
                filtered.add(bean);
        }
        return filtered;
    }


    @Override
    public void onSubmit(String choice) {
        LogUtils.e("choice = " + choice);
        // The chosen ids replace typeIdsStr, and searchAlarm moves the tab selection to the tab
        // that holds them.
        typeIdsStr = choice;
        isLoadMore = false;
        currentPage = 1;
        searchAlarm(typeIdsStr);
    }

    private String currentAlarmType = "1";//1活跃报警   2 普通报警

    @Override
    public void onClick(int position) {
        // position indexes the adapter's list, which is the same list as mAlarmInfoList.
        NewAlarmInfo.DataBean item = alarmMsgAdapter.getList().get(position);
        if (item != null) {
            Map<String, String> params = new HashMap<>();
            params.put("licenseNumber", "" + item.getLicenseNumber());
            params.put("deviceAlarmId", "" + item.getDeviceAlarmIds());
            params.put("alarmTypeName", "" + item.getAlarmTypeName());
            params.put("devAlarmTime", item.getAlarmTime() + "");
            LogUtils.e("devAddress:-----" + (item.getAddress() == null));
            // devAddress is left out of the map when the address is null or empty.
            if (!TextUtils.isEmpty(item.getAddress())) {
                params.put("devAddress", item.getAddress());
            }
            params.put("filePath", item.getFilePath());
            // Posted as sticky so the details screen can pick it up after it registers, which
            // happens after moveTo starts it.
            EventBus.getDefault().postSticky(new IEvent(EventTable.ALARM_LIST_2_INFO, params));
            moveTo(AlarmInfoActivity.class, false);
        }
    }

    @Override
    public void onLongClick(int position) {

    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        isLoadMore = false;
        // Both id strings empty means the options never loaded, so the options are fetched again
        // and their answer sends the list request.
        if (TextUtils.isEmpty(alarmActiveType) && TextUtils.isEmpty(alarmNormalType)) {
            alarmPresenter.getOptionData();
        } else {
            alarmPresenter.getAlarmList(currentPage, currentAlarmType, tv_active.isSelected() ? alarmActiveType : alarmNormalType, searchEt.getText().toString());
        }
        // The refresh spinner stops after 1000 ms whether or not the answer has arrived; the null
        // check covers views already cleared by unbind.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.stopRefresh(true);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // isLoadMore must be set before the request so onAlarmData appends instead of replacing.
        isLoadMore = true;
        currentPage++;
        // Pages after the first are requested with the current type code, as refreshes are.
        alarmPresenter.getAlarmList(currentPage, currentAlarmType, tv_active.isSelected() ? alarmActiveType : alarmNormalType, searchEt.getText().toString());
        // The load-more footer stops after 2000 ms, regardless of the answer.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.stopLoadMore();
            }
        }, 2000);
    }

    @Override
    public void onRecyclerViewScrollChange(View view, int dx, int dy) {

    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Reset before any check, so even an ignored event makes the next answer replace the list.
        isLoadMore = false;
        if (event == null) {
            return;
        }
        if (event.getType() == EventTable.HOME_2_ALARMINFO) {
            typeIdsStr = event.getString("alarmId");
            currentPage = 1;
            searchAlarm(typeIdsStr);
            // Removing the handled event stops it from being delivered again on a later
            // registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Requests page currentPage for the given ids, or for the selected tab's ids when the choice
     * is empty; callers reset currentPage first.
     */
    private void searchAlarm(String choice) {
        // Cleared here, so later refresh and load-more requests also send an empty type code until
        // a tab is clicked.
        currentAlarmType = "";
        String alarmIds;
        if (TextUtils.isEmpty(choice)) {
            if (tv_active.isSelected()) {
                alarmIds = alarmActiveType;
            } else {
                alarmIds = alarmNormalType;
            }
        } else {
            alarmIds = choice;
            // For a non-empty choice, the tab whose list holds that id is selected; see
            // checkActiveTab for ids in neither list.
            if (checkActiveTab(choice)) {
                setCheckStatus(tv_active, tv_normal);
            } else {
                setCheckStatus(tv_normal, tv_active);
            }
        }
        show();
        alarmPresenter.getAlarmList(currentPage, currentAlarmType, alarmIds, searchEt.getText().toString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private ProgressDialog progressDialog;

    private void show() {
        // A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTips("");
            progressDialog.show();
        }
    }

    private void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The reference is dropped after hiding, so the next show builds a fresh dialog.
            progressDialog.hide();
            progressDialog = null;
        }
    }

}
