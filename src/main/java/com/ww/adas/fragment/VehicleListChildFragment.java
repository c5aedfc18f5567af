/*
 * Shows an account's vehicles in a pull-to-refresh list split into all, online and offline tabs,
 * with a search box and a detail view on tap. Each fetch goes through the presenter, and its
 * result comes back in onVehicleList. setListFragmentData then flattens the device tree into three
 * sorted lists, and setAdapter builds the list for the checked tab, filtered by the current search
 * text. A device login skips the account tree: setData shows the map list it is given, and tab
 * changes, refreshes and setGetData leave that list in place. initView must run before data
 * arrives, because setAdapter, setData and the tab counts all read widgets that only initView and
 * initListView look up.
 */
package com.ww.adas.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.activity.DeviceDetailActivity;
import com.ww.adas.adapter.NewVehicleListAdapter;
import com.ww.adas.adapter.VehicleListAdapter;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.presenter.VehicleListChildPresenter;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.viewlayer.VehicelListChildView;
import com.ww.adas.widget.ImgCenterEditText;
import com.ww.adas.widget.VehicleAreaDialog;
import com.ww.adas.widget.VehicleListViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class VehicleListChildFragment extends VehicleListBaseFragment<VehicelListChildView, VehicleListChildPresenter> {

    private com.ww.adas.add_map.VehicleListFragment.ListViewAdapter listViewAdapter;

    public static final int PAGE_SIZE = 20;

    //     列表适配器
    public NewVehicleListAdapter mAdapter;
    public NewVehicleListAdapter mOnLineAdapter;
    public NewVehicleListAdapter mOffLineAdapter;


    private RadioGroup rg_status_tab;
    private TextView tv_filter;
    private TextView tv_title;
    private RadioButton rb_map_view;
    private RadioButton rb_list_view;
    private VehicleListViewPager vp_vehicle_view;
    public ImgCenterEditText et_search_content;
    private VehicleAreaDialog dialog;
    public LFRecyclerView mRecyclerView;


    private List<NewCarListModel.ChildrenBeanX> mFinalList = new ArrayList<>();

    /**
     * Every vehicle found by diGuiFilt, kept in status-weight order. The online and offline lists
     * below are subsets of it, and vehicles with any other status appear only here.
     */
    private List<NewCarListModel.ChildrenBeanX> mDeviceList = new ArrayList<>();
    private List<NewCarListModel.ChildrenBeanX> mDeviceOnLineList = new ArrayList<>();
    private List<NewCarListModel.ChildrenBeanX> mDeviceOfLineList = new ArrayList<>();
    /** A device login's list, as setData hands it in. */
    private List<Map<String, String>> mImeiData;

    private VehicleListChildPresenter presenter;
    private NewCarListModel newCarListModel;

    RadioButton tb_all;
    RadioButton tb_online;
    RadioButton tb_offline;


    //实时搜索防抖动
    private PublishSubject<String> mPublisSubject = PublishSubject.create();
    private boolean isSearch = false;


    //    筛选: 在线状态
    private int online = -1;
    //    离线天数
    private int leaveDays = 0;
    private boolean filterFlag = true;


    /**
     * The order matters: initWidget looks up the tab buttons and title after the radio group and
     * search box are wired up. Code that later reads tb_all and its siblings relies on this method
     * having run.
     */
    @Override
    public void initView() {

        setStatusTab();
        setSearchListener();

        initWidget();

    }

    private void initWidget() {
        tb_all = findViewById(R.id.rb_vehicle_tab_all);
        tb_online = findViewById(R.id.rb_vehicle_tab_online);
        tb_offline = findViewById(R.id.rb_vehicle_status_offline);
        tv_title = findViewById(R.id.tv_vehicle_tb_title);

        tv_title.setText(Acache.get().getString("accountName"));
    }


    @Override
    public VehicleListChildPresenter createPresenter() {

        return new VehicleListChildPresenter(getContext());
    }

    @Override
    public VehicelListChildView createView() {

        return new VehicelListChildView() {

            // A null model still clears the three lists through an empty list, so the tab counts
            // drop to zero instead of keeping stale values.
            @Override
            public void onVehicleList(NewCarListModel model) {
                newCarListModel = model;
                if (model == null)
                    setListFragmentData(new ArrayList<NewCarListModel.ChildrenBeanX>());
                else
                    setListFragmentData(model.getChildren());

                setTabCount(model);
            }
        };
    }

    @Override
    public void initData() {
        // The list view has to exist before any fetch result or setData call reaches
        // mRecyclerView.
        initListView();
        mAccountId = Acache.get().getInt("accountId");
        presenter = getPresenter();
        // A device login has no account tree: its list is handed in through setData.
        if (!isImeiLogin)
            presenter.getVehicleList(mAccountId);
    }

    /**
     * 设置服务器请求参数
     *
     * @param currentAccountId
     */
    public void setGetData(int currentAccountId) {

        this.mAccountId = currentAccountId;
        isSearch = false;
        if (et_search_content == null)
            return;
        // A device login keeps the list it was handed. With an empty search box the list is
        // fetched at once; otherwise the box is cleared first, then the store's list is fetched.
        if (isImeiLogin)
            return;
        if (TextUtils.isEmpty(et_search_content.getText().toString())) {
            if (presenter != null)
                presenter.getVehicleList(currentAccountId);

        } else {
            et_search_content.setText("");
            presenter.getVehicleList(currentAccountId);
        }
    }


    /**
     * Counts by the string status value: "10" counts as offline, and "0" or "1" as online. Any
     * other value counts only toward the all total. Each item also gets a statusTimeLabel entry
     * added in place before the adapter shows it.
     */
    public void setData(List<Map<String, String>> data) {
        LogUtils.e("imei登录 setData");
        // Marks the IMEI login path: setGetData then keeps this list instead of fetching a tree.
        isImeiLogin = true;
        isSearch = false;
        int online = 0, offline = 0;
        for (Map<String, String> item : data) {
            setStatusTime(item);
            if ("10".equals(item.get("status"))) offline++;
            else if ("0".equals(item.get("status")) || "1".equals(item.get("status"))) online++;
        }
        mImeiData = data;
        mRecyclerView.setAdapter(new VehicleListAdapter(getContext(), data));
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + data.size() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + online + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + offline + ")");
    }

    /**
     * Regroups and sorts first, so setAdapter and the tab counts read the fresh lists. The toast
     * checks the raw top-level list, not the number of vehicles found.
     */
    public void setListFragmentData(List<NewCarListModel.ChildrenBeanX> deviceToTrackList) {
        diGuiFilt(deviceToTrackList);
        setAdapter();
        if (deviceToTrackList.size() == 0) {
            Toasting("未获取到数据");
        }
    }

    /**
     * Filters by substring on licence number, VIN or IMEI. For example, a keyword of "A1" keeps a
     * vehicle with licence number "XA123". When the box is empty, the adapter wraps the tab's list
     * itself instead of a filtered copy. If no tab is checked, the adapter is left as it was.
     */
    private void setAdapter() {

        String vehicleKW = et_search_content.getText().toString();
        List<NewCarListModel.ChildrenBeanX> newList = new ArrayList<>();

        if (tb_all.isChecked()) {
            if (!TextUtils.isEmpty(vehicleKW)) {


                for (NewCarListModel.ChildrenBeanX child : mDeviceList) {
                    if (child.getLicenseNumber().contains(vehicleKW) || child.getVin().contains(vehicleKW) || child.getImei().contains(vehicleKW)) {
                        newList.add(child);
                    }
                }
                mAdapter = new NewVehicleListAdapter(getContext(), newList);
            } else {
                mAdapter = new NewVehicleListAdapter(getContext(), mDeviceList);
            }

            mRecyclerView.setAdapter(mAdapter);
        } else if (tb_online.isChecked()) {
            if (!TextUtils.isEmpty(vehicleKW)) {


                for (NewCarListModel.ChildrenBeanX child : mDeviceOnLineList) {
                    if (child.getLicenseNumber().contains(vehicleKW) || child.getVin().contains(vehicleKW) || child.getImei().contains(vehicleKW)) {
                        newList.add(child);
                    }
                }
                mOnLineAdapter = new NewVehicleListAdapter(getContext(), newList);
            } else {
                mOnLineAdapter = new NewVehicleListAdapter(getContext(), mDeviceOnLineList);
            }
            mRecyclerView.setAdapter(mOnLineAdapter);
        } else if (tb_offline.isChecked()) {
            if (!TextUtils.isEmpty(vehicleKW)) {
                for (NewCarListModel.ChildrenBeanX child : mDeviceOfLineList) {
                    if (child.getLicenseNumber().contains(vehicleKW) || child.getVin().contains(vehicleKW) || child.getImei().contains(vehicleKW)) {
                        newList.add(child);
                    }
                }
                mOffLineAdapter = new NewVehicleListAdapter(getContext(), newList);
            } else {
                mOffLineAdapter = new NewVehicleListAdapter(getContext(), mDeviceOfLineList);
            }
            mRecyclerView.setAdapter(mOffLineAdapter);
        }
    }

    /**
     * 车辆排序, 按照在线状态权重排序
     */
    private void sort() {
        sortList(mDeviceList);
        sortList(mDeviceOnLineList);
        sortList(mDeviceOfLineList);
    }

    /**
     * Sorts in descending weight, because the comparator returns value2 minus value1. With MOVE
     * (100) against OFFLINE (1), it returns 1 - 100 = -99, so the moving vehicle comes first.
     * Collections.sort is stable, so vehicles of equal weight keep their tree order.
     */
    private void sortList(List<NewCarListModel.ChildrenBeanX> list) {
        Collections.sort(list, new Comparator<NewCarListModel.ChildrenBeanX>() {
            @Override
            public int compare(NewCarListModel.ChildrenBeanX child1, NewCarListModel.ChildrenBeanX child2) {
                int status1 = child1.getStatus();
                int status2 = child2.getStatus();
                int value1 = getValueFromStatus(status1);
                int value2 = getValueFromStatus(status2);
                return value2 - value1;
            }
        });
    }


    /**
     * 过滤车辆(最多三层), 按全部、在线、离线分组
     */
    private void diGuiFilt(List<NewCarListModel.ChildrenBeanX> children) {
        // Clearing first lets this run again on every fetch or search without adding the same
        // vehicles twice.
        mDeviceList.clear();
        mDeviceOnLineList.clear();
        mDeviceOfLineList.clear();
        for (NewCarListModel.ChildrenBeanX child : children) {

            // Only type 2 nodes are collected. A type 1 node is searched one level deeper only
            // when getHasSubtree() is 1. Nodes more than three levels down are never reached.
            if (child.getType() == 2) {
//                车辆
                mDeviceList.add(child);
//                在线
                if (child.getStatus() == VehicleConfig.MOVE || child.getStatus() == VehicleConfig.MOTIONLESS) {
                    mDeviceOnLineList.add(child);
                }
//                离线
                else if (child.getStatus() == VehicleConfig.OFFLINE) {
                    mDeviceOfLineList.add(child);
                }

            } else if (child.getType() == 1 && child.getHasSubtree() == 1) {
                for (NewCarListModel.ChildrenBeanX grandchild : child.getChildren()) {
                    if (grandchild.getType() == 2) {
//                车辆
                        mDeviceList.add(grandchild);
//                在线
                        if (grandchild.getStatus() == VehicleConfig.MOVE || grandchild.getStatus() == VehicleConfig.MOTIONLESS) {
                            mDeviceOnLineList.add(grandchild);
                        }
//                离线
                        else if (grandchild.getStatus() == VehicleConfig.OFFLINE) {
                            mDeviceOfLineList.add(grandchild);
                        }
                    } else if (grandchild.getType() == 1 && grandchild.getHasSubtree() == 1) {
                        for (NewCarListModel.ChildrenBeanX greatGrandchild : grandchild.getChildren()) {
                            if (greatGrandchild.getType() == 2) {
//                车辆
                                mDeviceList.add(greatGrandchild);
//                在线
                                if (greatGrandchild.getStatus() == VehicleConfig.MOVE || greatGrandchild.getStatus() == VehicleConfig.MOTIONLESS) {
                                    mDeviceOnLineList.add(greatGrandchild);
                                }
//                离线
                                else if (greatGrandchild.getStatus() == VehicleConfig.OFFLINE) {
                                    mDeviceOfLineList.add(greatGrandchild);
                                }
                            }
                        }
                    }
                }
            }

        }
        sort();
    }


    /**
     * 初始化车辆列表  RecyclerView
     */
    private void initListView() {
        // One VehicleDetail object serves as the click, refresh and scroll listener.
        VehicleDetail vd = new VehicleDetail();
        mRecyclerView = findViewById(R.id.myrecycleview);
        // Refresh is on and load-more is off, so pull-to-refresh is the only way the list asks for
        // more data.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setOnItemClickListener(vd);
        mRecyclerView.setLFRecyclerViewListener(vd);
        mRecyclerView.setScrollChangeListener(vd);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 设备以及车辆的搜索操作
     */
    public void getSearchList(String vehicleKW, int isOnLine, boolean isTab) {
        // Clearing here has no lasting effect of its own, because refreshSearchData calls
        // diGuiFilt and rebuilds all three lists from the stored model.
        mDeviceList.clear();
        mDeviceOnLineList.clear();
        mDeviceOfLineList.clear();
        if (tb_all.isChecked())
            refreshSearchData(0, vehicleKW, mAdapter);
        else if (tb_online.isChecked())
            refreshSearchData(1, vehicleKW, mOnLineAdapter);
        else if (tb_offline.isChecked())
            refreshSearchData(2, vehicleKW, mOffLineAdapter);
    }

    /**
     * Needs newCarListModel to have been set by an earlier onVehicleList call. Unlike setAdapter,
     * it keeps only exact matches on licence number, VIN or IMEI. The matches then replace the
     * tab's list, and the given adapter is pointed at that list.
     */
    private void refreshSearchData(int status, String vehicleKW, NewVehicleListAdapter adapter) {
        List<NewCarListModel.ChildrenBeanX> newList = new ArrayList<>();
        diGuiFilt(newCarListModel.getChildren());
        switch (status) {
            case 0: // 全部
                for (NewCarListModel.ChildrenBeanX child : mDeviceList) {
                    if (vehicleKW.equals(child.getLicenseNumber()) || vehicleKW.equals(child.getVin()) || vehicleKW.equals(child.getImei())) {
                        newList.add(child);
                    }
                }
                filtDataChange(adapter, newList, mDeviceList);
                break;
            case 1: // 在线
                for (NewCarListModel.ChildrenBeanX child : mDeviceOnLineList) {
                    if (child.getStatus() != VehicleConfig.MOTIONLESS && child.getStatus() != VehicleConfig.MOVE)
                        continue;
                    if (vehicleKW.equals(child.getLicenseNumber()) || vehicleKW.equals(child.getVin()) || vehicleKW.equals(child.getImei())) {
                        newList.add(child);
                    }
                }
                filtDataChange(adapter, newList, mDeviceOnLineList);
                break;
            case 2: // 离线
                for (NewCarListModel.ChildrenBeanX child : mDeviceOfLineList) {
                    if (child.getStatus() != VehicleConfig.OFFLINE)
                        continue;
                    if (vehicleKW.equals(child.getLicenseNumber()) || vehicleKW.equals(child.getVin()) || vehicleKW.equals(child.getImei())) {
                        newList.add(child);
                    }
                }
                filtDataChange(adapter, newList, mDeviceOfLineList);
                break;

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is handed the tab list itself, so it shows the matches until diGuiFilt clears
     * and refills that list on the next fetch.
     */
    private void filtDataChange(NewVehicleListAdapter adapter, List<NewCarListModel.ChildrenBeanX> newList, List<NewCarListModel.ChildrenBeanX> tabList) {
        // The regrouped list is replaced by the matches, so the tab shows only them.
        tabList.clear();
        tabList.addAll(newList);
        adapter.setData(tabList);
    }


    /**
     * 设置界面上的搜输入框
     */
    private void setSearchListener() {

        // The search text is never filtered here. Each handler below triggers a refetch, and
        // setAdapter applies the box's current text when the result arrives.
        et_search_content = findViewById(R.id.et_search_content);
        final ImageButton ib_clear = findViewById(R.id.ib_clear);

        //若为设备登录暂时，隐藏搜索框
        if (Acache.get().getBoolean("is_device_login")) {
            RelativeLayout rl_newserach = findViewById(R.id.rl_search_container);
            rl_newserach.setVisibility(View.GONE);
        }

        // 防抖动
        mPublisSubject.debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String keyword) throws Exception {
                    }
                }).subscribe();

        //输入法搜索监听
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.e("按键搜索" + actionId);
                // Search, done and next are all treated as submit, and the handler returns true so
                // the editor does not also act on them. Any other action returns false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (et_search_content.getText().toString().trim().length() > 0) {
                        String keyword = et_search_content.getText().toString().trim();
                        isSearch = true;
                        presenter.getVehicleList(mAccountId);
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        isSearch = false;
                        // An empty or blank submit still refetches, so the list goes back to the
                        // full tab contents.
                        presenter.getVehicleList(mAccountId);
                        ib_clear.setVisibility(View.GONE);
                    }
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard after a submit, using the window token of the view
                    // that sent the action.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        //输入内容变化监听
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString().trim();
                LogUtils.e("输入改变:" + keyword);
                // Typing only toggles the clear button and pushes the trimmed keyword into the
                // debounced subject. The list changes only on submit, on clear or on the next
                // fetch.
                if (keyword.length() != 0) {
                    isSearch = true;
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    isSearch = false;
                    ib_clear.setVisibility(View.GONE);
                }
                mPublisSubject.onNext(keyword);

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("改变完成");
            }
        });

        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("清空");
                // The fetch is started before the box is cleared. The result is filtered by
                // whatever text the box holds when it reaches setAdapter.
                presenter.getVehicleList(mAccountId);
                et_search_content.setText("");
                isSearch = false;
                ib_clear.setVisibility(View.GONE);
                et_search_content.clearFocus();
            }
        });
    }

    /**
     * 设置状态切换 在线 && 全部 && 离线
     */
    private void setStatusTab() {
        rg_status_tab = (RadioGroup) ((LinearLayout) findViewById(R.id.vehicle_status_tab)).findViewById(R.id.rg_vehicle_tab);
        // The all tab starts checked, so setAdapter has a checked tab on the first fetch.
        rg_status_tab.check(R.id.rb_vehicle_tab_all);
        rg_status_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab switch refetches instead of reusing the lists already held, and the new
                // tab is applied when the result reaches setAdapter. In a device login the list
                // stays as setData left it.
                if (!isImeiLogin)
                    presenter.getVehicleList(mAccountId);
            }
        });
    }

    /**
     * The counts come from the lists diGuiFilt has just rebuilt, so this must run after
     * setListFragmentData.
     */
    private void setTabCount(NewCarListModel model) {
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + mDeviceList.size() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + mDeviceOnLineList.size() + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + mDeviceOfLineList.size() + ")");
    }

    /**
     * 根据 statusTime 字段显示对应状态
     *
     * @param item
     */
    private void setStatusTime(Map<String, String> item) {
        // statusTime is parsed with Long.parseLong, which throws on a value that is not numeric.
        // For example, if the period is 0 days and 0 hours but 25 minutes, the label becomes 25
        // followed by the minute string. A period of 3 days gives 3 followed by the day string,
        // the same form used above 60 days.
        if (item.containsKey("statusTime")) {
            String statusTime = item.get("statusTime");
            int days = ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "days");
            if (days > 60) {
                item.put("statusTimeLabel", days + getStringRes(R.string.day));
            } else if (days == 0) {
                int hour = ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "hours");
                if (hour < 1) {
                    int minutes = ConvertUtils.getPeriodTime(Long.parseLong(statusTime), "minutes");
                    item.put("statusTimeLabel", minutes + getStringRes(R.string.minute));
                } else {
                    item.put("statusTimeLabel", hour + getStringRes(R.string.hour));
                }
            } else {
                item.put("statusTimeLabel", days + getStringRes(R.string.day));
            }
        }
    }

    /**
     * 车辆状态与权重对比
     *
     * @param status 状态
     * @return 权重
     */
    private int getValueFromStatus(int status) {
        // Gives the sort weights MOVE 100, MOTIONLESS 10, OFFLINE 1, and 0 for any other status,
        // so vehicles with an unlisted status sort last.
        int res = 0;
        switch (status) {
            case VehicleConfig.OFFLINE:
                res = 1;
                break;
            case VehicleConfig.MOTIONLESS:
                res = 10;
                break;
            case VehicleConfig.MOVE:
                res = 100;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }


    @Override
    public int getLayoutId() {
        return R.layout.vehicle_list_child_fragment;
    }




    class VehicleDetail implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {

        @Override
        public void onRefresh() {
            // The spinner stops after one second whether or not the fetch has finished. The null
            // check covers a view that is gone by the time the runnable fires.
            if (!isImeiLogin)
                presenter.getVehicleList(mAccountId);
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


        }


        @Override
        public void onClick(int position) {
            // A device login passes on the raw map at the tapped position. The post is sticky, so
            // the detail activity can still read it after it starts.
            if (isImeiLogin) {
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, mImeiData.get(position)));
                moveTo(DeviceDetailActivity.class, false);
                return;
            }
            Map<String, Object> item = new HashMap<>();
            NewCarListModel.ChildrenBeanX child = new NewCarListModel.ChildrenBeanX();
            // The item is read from the adapter of the checked tab, so positions line up with the
            // filtered list on screen and not with mDeviceList.
            if (tb_all.isChecked()) {
                child = (NewCarListModel.ChildrenBeanX) mAdapter.getData().get(position);
            } else if (tb_online.isChecked()) {
                child = (NewCarListModel.ChildrenBeanX) mOnLineAdapter.getData().get(position);
            } else if (tb_offline.isChecked()) {
                child = (NewCarListModel.ChildrenBeanX) mOffLineAdapter.getData().get(position);
            }

            // Taps on an unused vehicle, or one with latitude or longitude "0", do nothing, so the
            // detail view is never opened without a position to show.
            if (child.getStatus() == VehicleConfig.UNUSED)
                return;
            if (child.getLat().equals("0") || child.getLng().equals("0"))
                return;
            Map<String, Object> object = new HashMap<>();
            object.put("imei", child.getImei());
            object.put("name", child.getName());
            object.put("status", child.getStatus());
            object.put("statusTime", child.getStatus());
            object.put("heartTime", child.getHeartTime());
            object.put("gpsTime", child.getGpsTime());
            object.put("lat", child.getLat());
            object.put("lng", child.getLng());
            object.put("iconType", child.getIconId());
            object.put("children", child.getChildren());
            object.put("licenseNumber", child.getLicenseNumber());
            object.put("devType", child.getType());
            EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_LIST_2_DETAIL, object));
            moveTo(DeviceDetailActivity.class, false);
        }

        @Override
        public void onLongClick(int position) {

        }

        @Override
        public void onRecyclerViewScrollChange(View view, int dx, int dy) {

        }
    }
}
