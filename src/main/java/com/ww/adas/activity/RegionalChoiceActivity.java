/*
 * Lets the user pick a region and adds a region fence for the device whose imei arrives in a
 * sticky event from the fence list screen. The toolbar segment sets type. In mode 1 the user
 * drills from the province list into a city list, and then confirms a city. In any other mode a
 * confirmed tap on a province adds the fence directly. currentList is shared by both loaders and
 * the adapter. isOriginal records whether it holds the top level, which decides what a tap does. A
 * successful add posts REFRESH and finishes, which returns control to the fence list.
 */
package com.ww.adas.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.City;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.SegmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegionalChoiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Index of the selected segment. Only the value 1 enables the province-to-city drill-down, and
     * every other value makes any tap add a fence.
     */
    private int type = 0;
    /**
     * Filled by onEvent from the sticky event and sent as the imei field by addFence. It stays
     * empty if no such event was posted.
     */
    private String deviceImei = "";
    private List<City.CityBean> currentList = new ArrayList<>();
    //当前currentList中的数据,是否是原数据
    private boolean isOriginal = true;

    @Override
    public void initView() {
        // Registering first lets EventBus deliver the sticky FEGIONAL_FENCE_2_CHOICE_FENCE event
        // now, so deviceImei is set before any row can be tapped.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        SegmentManager manager = new SegmentManager(this, mToolbar)
                .showBackIcon(true)
                .setData(new String[]{getStringRes(R.string.rs10012), getStringRes(R.string.rs10013)});
        // Switching segments resets to province level. isOriginal goes back to true and the top
        // list reloads, so in mode 1 the next tap drills down again.
        manager.setOnChangeListener(new SegmentManager.OnChangeListener() {
            @Override
            public void change(int type) {
                RegionalChoiceActivity.this.type = type;
                isOriginal = true;
                getProvinceList();
            }
        });

        initRecyclerView();

        // First load. isOriginal is already true from its initializer, so the first taps in mode 1
        // open a city list.
        getProvinceList();
    }

    /**
     * Loads the top-level regions and replaces the contents of currentList before refreshing the
     * adapter. A null bean or null list leaves the shown rows as they were, and a failure is only
     * logged. It does not touch isOriginal; callers reset it.
     */
    public void getProvinceList() {
        RetrofitUtil.getNetSrvice().getProvince()
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<City>(this) {
                    @Override
                    public void onSuccess(City bean) {
                        if (bean != null) {
                            List<City.CityBean> list = bean.getBeanList();
                            if (list != null) {
                                currentList.clear();
                                currentList.addAll(list);
                                LogUtils.e("size = " + currentList.size());
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                // The whole list was swapped, so scroll back to the first row.
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getProvince ==>" + msg);
                    }
                });
    }

    /**
     * Loads the child regions of the given id, passed as a string, into currentList. After this,
     * taps confirm and add a fence instead of drilling further.
     */
    public void getCityList(String id) {
        RetrofitUtil.getNetSrvice().getCity(id)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<City>(this) {
                    @Override
                    public void onSuccess(City bean) {
                        if (bean != null) {
                            List<City.CityBean> list = bean.getBeanList();
                            if (list != null) {
                                // Cleared only once a list actually arrives. A failed or empty
                                // response keeps the province level, so tapping the province again
                                // retries.
                                isOriginal = false;
                                currentList.clear();
                                currentList.addAll(list);
                                LogUtils.e("currentList.size = " + currentList.size());
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                                mRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getCity ==>" + msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_choice;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<City.CityBean>(this, R.layout.layout_regional_choice_item, currentList) {

            @Override
            public void convert(ViewHolder holder, City.CityBean bean, int position) {
                holder.setText(R.id.title_tv, bean.getName());

                // Example in mode 1: tapping province 5 calls getCityList("5"), and then tapping
                // city 12 shows a confirm dialog that calls addFence(12). In mode 0, tapping
                // province 5 goes straight to the dialog and addFence(5).
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RegionalChoiceActivity.this.type == 1) {
                            if (isOriginal || TextUtils.isEmpty("" + bean.getParentId())) {
                                getCityList("" + bean.getId());
                            } else {
                                AlertBaseDialog dialog = new AlertBaseDialog(RegionalChoiceActivity.this);
                                dialog.builder().setTitle(RegionalChoiceActivity.this.getStringRes(R.string.tips))
                                        .setMsg(RegionalChoiceActivity.this.getStringRes(R.string.rs10062) + "？")
                                        .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                            @Override
                                            public void onClick() {
                                                // Only the dialog's right button sends the request;
                                                // dismissing it does nothing.
                                                addFence(bean.getId());
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            AlertBaseDialog dialog = new AlertBaseDialog(RegionalChoiceActivity.this);
                            dialog.builder().setTitle(RegionalChoiceActivity.this.getStringRes(R.string.tips))
                                    .setMsg(RegionalChoiceActivity.this.getStringRes(R.string.rs10062) + "？")
                                    .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            addFence(bean.getId());
                                        }
                                    })
                                    .show();
                        }
                    }
                });
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        });
    }

    /**
     * Builds a JSON body where setting carries the chosen region id as text (id 12 gives "12").
     * imei comes from deviceImei and the other fields are fixed literals.
     */
    private void addFence(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("setting", "" + id);
        map.put("imei", deviceImei);
        map.put("type", "1");
        map.put("triggerType", "2");
        map.put("mapType", "1");
        map.put("oneTime", "0");

        // Gson turns the string map into a flat JSON object, sent with a JSON UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().addCityFence(requestBody)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {

                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean bean = result.getResultBean();
                            // Code 0 means success: toast, post REFRESH so the still-registered
                            // fence list reloads, then finish to return to it. A non-zero code
                            // shows the server's result text, and a null result or bean shows
                            // nothing.
                            if (bean != null && bean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10063) + "！");
                                EventBus.getDefault().post(new IEvent(EventTable.REFRESH, null));
                                finish();
                            } else if (bean != null) {
                                Toasting(bean.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("addCityFence ==>" + msg);
                    }
                });
    }

    /**
     * Sticky so the imei posted before this activity started is still delivered on register. Every
     * other event type, including the REFRESH this screen posts, is ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case EventTable.FEGIONAL_FENCE_2_CHOICE_FENCE:
                    deviceImei = event.getString("imei");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
