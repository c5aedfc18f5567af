/*
 * Drives the home screen: it binds views, asks the presenter for device, alarm and risk data, and
 * fills the page as the presenter calls back through the HomeView built in createView. Device
 * counts go to a ring chart and a small grid. Alarm summaries go to a three-column grid whose taps
 * post a sticky event and switch to the message tab. Risk rows go to a list showing either the day
 * set or the month set. A Timer posts a message every ten seconds to MyHandler, which flips the
 * day/month radio button, and the radio listener then swaps the list data and height.
 */
package com.ww.adas.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.activity.MainActivity;
import com.ww.adas.adapter.AdasGridListAdapter;
import com.ww.adas.adapter.MListAdapter;
import com.ww.adas.adapter.RiskListAdapter;
import com.ww.adas.base.MListBaseHolder;
import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.HomeDevTjBean;
import com.ww.adas.bean.HomeListBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.RiskListData;
import com.ww.adas.constans.EventTable;
import com.ww.adas.holder.HomeListHolder;
import com.ww.adas.presenter.HomePresenter;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.viewlayer.HomeView;
import com.ww.adas.widget.RingChartView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends MBaseFragment<HomeView, HomePresenter> {

    @BindView(R.id.home_header)
    public RelativeLayout home_header;

    @BindView(R.id.rg_risk_tab)
    public RadioGroup rg_risk_tab;//风险评估选择

    @BindView(R.id.rb_risk_tab_mouth)
    public RadioButton rb_risk_tab_mouth;

    @BindView(R.id.rb_risk_tab_day)
    public RadioButton rb_risk_tab_day;

    @BindView(R.id.ll_online_sum)
    public LinearLayout ll_online_sum;//在线数,总设备数量

    @BindView(R.id.recycler_risk)
    public LFRecyclerView recycler_risk;   //风险评估recyclerView


    /**
     * Recreated on every alarm result by initAlarmView, not reused.
     */
    AdasGridListAdapter adasGridListAdapter;
    /**
     * Assigned in initData from getPresenter, so divOnClick relies on initData having run.
     */
    HomePresenter presenter;

    /**
     * Set to null in onDestroy, and the timer task checks for null before sending.
     */
    private MyHandler myHandler;

    @BindView(R.id.gv_alarm)
    LFRecyclerView mRecyclerView;
    /**
     * Read by the alarm grid's click handler to turn a tapped position into an alarm type id;
     * replaced after the grid is rebuilt on each alarm result.
     */
    List<AlarmSummaryBean.DataBean> alarmSummaryList = new ArrayList<>();
    private Thread myThread;
    private RiskListData.DataBean.RiskEvaluationBeanMapBean riskEvaluationBeanMapBean;
    /**
     * Both risk lists are refilled in place (cleared, then filled) by changeRiskTabData rather
     * than replaced.
     */
    private List<RiskListData.DataBean.itemBean> listRiskDataDay;
    private List<RiskListData.DataBean.itemBean> listRiskDataMonth;
    private RiskListAdapter riskListAdapter;
    private Timer timer;

    @Override
    public void initView() {
        // Binding has to come first, since every @BindView field below is null until it runs.
        ButterKnife.bind(this, getContentView());
        setStatusBarPadding();
        Toolbar toolbar = findViewById(R.id.toolbar);
        final ToolBarManager toolBarManager = new ToolBarManager(toolbar);    //使用工具栏管理类
        toolBarManager.setTitle(getString(R.string.home));

        setStatusTab();
        // Created on the thread running initView, so handleMessage runs on that thread's looper
        // rather than on the Timer's thread.
        myHandler = new MyHandler(HomeFragment.this);
        listRiskDataDay = new ArrayList<>();
        listRiskDataMonth = new ArrayList<>();
        riskEvaluationBeanMapBean = new RiskListData.DataBean.RiskEvaluationBeanMapBean();

        // The risk list has a fixed set of rows: no pull-to-refresh and no load-more.
        recycler_risk.setNoDateShow();
        recycler_risk.setRefresh(false);
        recycler_risk.setLoadMore(false);
        recycler_risk.setItemAnimator(new DefaultItemAnimator());
        riskListAdapter = new RiskListAdapter(getActivity());
        //日报风险评估
        recycler_risk.setAdapter(riskListAdapter);
        // Every risk row leads to the message tab; the tapped position is not used.
        riskListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The cast sits inside try so that a host other than MainActivity, or a detached
                // fragment, only logs.
                try {
                    ((MainActivity) getActivity()).switchBottomTab("tab_msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        try {
            // 每10秒在昨日与近一月之间切换
            timer = new Timer();
            // Delay 0 and period 10 000 ms, so the first run is immediate and flips day to month
            // at once. TimerTask runs on the Timer's own thread, so it only posts a message and
            // leaves the view change to MyHandler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    if (null != myHandler) {
                        myHandler.sendMessage(message);
                    }
                }
            }, 0, 1000*10);
        } catch (Exception e) {

        }
    }

    /**
     * The header and the online-count block both open the list tab; the risk text re-requests risk
     * data.
     */
    @OnClick({R.id.home_header, R.id.tv_test_risk, R.id.ll_online_sum})
    public void divOnClick(View view) {
        MainActivity mainActivity = ((MainActivity) this.getActivity());
        switch (view.getId()) {
            case R.id.home_header:
                mainActivity.switchBottomTab("tab_list");
                break;
            case R.id.ll_online_sum:
                mainActivity.switchBottomTab("tab_list");
                break;
            case R.id.tv_test_risk:
                presenter.getRiskData();
                break;
        }
    }

    private void setStatusTab() {
        // Both checks happen before the listener is attached, so neither calls setCheckedData; the
        // group ends with day selected.
        rg_risk_tab.check(R.id.rb_risk_tab_mouth);
        rg_risk_tab.check(R.id.rb_risk_tab_day);
        rg_risk_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                LogUtils.e("近一月、昨日");
                setCheckedData(checkedId);
            }
        });
    }



    /**
     * Adding 0.5 rounds positive results to the nearest pixel, e.g. 34 dp at density 3.0 gives
     * 102.5, which becomes 102.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置数据
     *
     * @param checkedId
     */
    private void setCheckedData(int checkedId) {
        ViewGroup.LayoutParams layoutParams;
        switch (checkedId) {
            case R.id.rb_risk_tab_mouth:
                layoutParams = recycler_risk.getLayoutParams();
                // Month list: more than 10 rows gets a fixed 320 dp, otherwise 34 dp per row, e.g.
                // 4 rows gives 136 dp; an empty list gives height 0.
                if (listRiskDataMonth.size() > 10) {
                    layoutParams.height = dip2px(getActivity(), 320);
                } else {
                    layoutParams.height = dip2px(getActivity(), listRiskDataMonth.size() * 34);
                }
                recycler_risk.setLayoutParams(layoutParams);
                riskListAdapter.setData(listRiskDataMonth);
                break;
            case R.id.rb_risk_tab_day:
                layoutParams = recycler_risk.getLayoutParams();
                // Day list: up to 10 rows at 34 dp each (10 rows gives 340 dp), and 11 or more
                // rows gets a fixed 408 dp.
                if (listRiskDataDay.size() > 10) {
                    layoutParams.height = dip2px(getActivity(), 408);
                } else {
                    layoutParams.height = dip2px(getActivity(), listRiskDataDay.size() * 34);
                }
                recycler_risk.setLayoutParams(layoutParams);
                riskListAdapter.setData(listRiskDataDay);

                break;
        }
    }

    @Override
    public void initData() {
        presenter = getPresenter();
        presenter.getDeviceStatistics();
        presenter.getAlarmStatistics();
        presenter.getLongAlarmSetting();
        presenter.getRiskData();
    }

    @Override
    public HomeView createView() {
        return new HomeView() {
            @Override
            public void onDeviceStatisticsResult(NewOrgUserHomeStatistics result) {
                fillStatisticsToPage(result);
            }

            @Override
            public void onAlarmStatisticsResult(AlarmSummaryBean alarm) {
                initAlarmView(alarm);
                // Stored after the grid is built from the same list, so click positions line up
                // with the grid's rows.
                alarmSummaryList = alarm.getData();
            }

            @Override
            public void onRiskData(RiskListData riskListData) {
                changeRiskTabData(riskListData);
            }
        };
    }

    private void changeRiskTabData(RiskListData riskListData) {
        // Both getData() and the map must be non-null, and getDay()/getMonth() must return
        // collections, or addAll throws.
        riskEvaluationBeanMapBean = riskListData.getData().getRiskEvaluationBeanMap();
        listRiskDataDay.clear();
        listRiskDataMonth.clear();
        listRiskDataDay.addAll(riskEvaluationBeanMapBean.getDay());
        listRiskDataMonth.addAll(riskEvaluationBeanMapBean.getMonth());

        // Loads the month list whatever radio is checked. The next timer tick flips the radio, and
        // its listener then loads the tab it lands on.
        setCheckedData(R.id.rb_risk_tab_mouth);
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext());
    }

    private void fillStatisticsToPage(NewOrgUserHomeStatistics result) {
        TextView tv_total_dev_count = findViewById(R.id.tv_total_dev_count);
        tv_total_dev_count.setText(result.getData().getTotalNo() + "");
        // Needs at least three status entries, read by index 0, 1 and 2 as normal, error and
        // exception; fewer throws IndexOutOfBoundsException.
        initDevOnlineSumView(result.getData().getStatusStatsBeanList().get(0).getCount(),
                result.getData().getStatusStatsBeanList().get(1).getCount(),
                result.getData().getStatusStatsBeanList().get(2).getCount());
    }

    private void initDevOnlineSumView(int normal, int error, int exception) {
        RingChartView rcv = findViewById(R.id.rcv_dev_sum_online);
        // The ring chart gets all three counts.
        rcv.setOnlieDevInfo(normal, error, exception);

        HomeDevTjBean normalBean = new HomeDevTjBean(getStringRes(R.string.status_not_changing), normal, Color.parseColor("#3D93FB"));
        HomeDevTjBean errorBean = new HomeDevTjBean(getStringRes(R.string.device_status_2), error, Color.parseColor("#FFC841"));
        HomeDevTjBean exceptionBean = new HomeDevTjBean(getStringRes(R.string.status_moving), exception, Color.parseColor("#1DD751"));
        // The grid gets two entries, normal then exception.
        List<HomeDevTjBean> list = new ArrayList<>();
        list.add(normalBean);
        list.add(exceptionBean);
        GridView gv_dev_count_online = findViewById(R.id.gv_dev_count_online); //设备统计
        HomeListBean dev_count_list = new HomeListBean();
        dev_count_list.resId = R.layout.home_dev_count_item;
        dev_count_list.list = list;
        gv_dev_count_online.setAdapter(new HomeAdapter(dev_count_list));
    }

    public void initAlarmView(AlarmSummaryBean adasSumBean) {
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(false);
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adasGridListAdapter = new AdasGridListAdapter(getActivity());
        adasGridListAdapter.setData(adasSumBean.getData());
        mRecyclerView.setAdapter(adasGridListAdapter);

        adasGridListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    // An out-of-range position, or any other failure, is caught and only logged.
                    String alarmTypeId = alarmSummaryList.get(position).getAlarmTypeId();
                    Map<String, String> map = new HashMap<>();
                    map.put("alarmId", alarmTypeId);
                    // Sticky, so a subscriber that registers after the tab switch still receives
                    // the latest event.
                    EventBus.getDefault().postSticky(new IEvent(EventTable.HOME_2_ALARMINFO, map));
                    ((MainActivity) getActivity()).switchBottomTab("tab_msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(int position) {

            }
        });
    }

    //设备统计
    class HomeAdapter extends MListAdapter<HomeListBean, HomeDevTjBean> {
        public HomeAdapter(HomeListBean data) {
            super(data);
        }

        @Override
        public MListBaseHolder getHolder(int viewType) {
            // Every row uses the layout id stored in the HomeListBean passed to the constructor.
            return new HomeListHolder(viewType, getData().resId);
        }
    }

    /** Each view creation starts a timer in initView; it ends with that view. */
    @Override
    public void onDestroyView() {
        // Cancelling stops further runs, but a message already posted can still reach MyHandler,
        // which tolerates cleared views.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes any still-running timer task skip sending.
        if (myHandler != null) {
            myHandler = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    /**
     * Static with a weak reference so that queued messages do not keep the fragment alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<HomeFragment> fragmentWeakReference;

        private MyHandler(HomeFragment fragment) {
            this.fragmentWeakReference = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
            // Toggles the selection: day goes to month, anything else goes to day. Checking fires
            // the group's listener, which calls setCheckedData. A collected fragment or an unbound
            // group throws, and the catch swallows it.
            if (fragmentWeakReference.get().rg_risk_tab.getCheckedRadioButtonId() == R.id.rb_risk_tab_day) {
                fragmentWeakReference.get().rg_risk_tab.check(R.id.rb_risk_tab_mouth);
            } else {
                fragmentWeakReference.get().rg_risk_tab.check(R.id.rb_risk_tab_day);
            }}catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
