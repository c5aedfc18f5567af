/*
 * Lists the region fences of one device and lets the user delete them or open the region picker to
 * add one. The device imei arrives as a sticky event on register, and requestAllFence fetches only
 * when it is non-empty. filter then keeps the matching fences in fenceBeanList, the adapter's
 * list. The toolbar button forwards the imei to RegionalChoiceActivity, whose REFRESH event brings
 * control back here for a reload. A delete removes matching rows locally without a refetch.
 */
package com.ww.adas.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.FenceList;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegionalFenceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set only by the sticky VEHICLE_SETTING_2_FEGIONAL_FENCE event. An empty value means no fetch
     * and an empty imei forwarded to the picker.
     */
    private String deviceImei = "";
    /**
     * Rows shown by the adapter, rebuilt by filter and trimmed by deleteFence.
     */
    private List<FenceList.FenceBean> fenceBeanList = new ArrayList<>();

    @Override
    public void initView() {
        // Must come before the check below, because the sticky imei event is delivered during
        // registration.
        EventBus.getDefault().register(this);

        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.regional_fence));
        TextView textView = manager.getRightTextView();
        textView.setVisibility(View.VISIBLE);
        textView.setText(getStringRes(R.string.rs10010));
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#4286FF"));
        // Posts the imei as a sticky event before opening the picker, so the picker receives it
        // when it registers in its own initView.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("imei", deviceImei);
                EventBus.getDefault().postSticky(new IEvent(EventTable.FEGIONAL_FENCE_2_CHOICE_FENCE, map));
                moveTo(RegionalChoiceActivity.class);
            }
        });

        initRecyclerView();

        // Without an imei there is nothing to query, so the list stays empty.
        if (!TextUtils.isEmpty(deviceImei)) {
            requestAllFence();
        }
    }

    /**
     * Requests every fence of the device with mapType "1". Rows change only when the response code
     * is 0 and the list is non-empty. An empty list from the server leaves the current rows
     * unchanged, and failures are only logged.
     */
    private void requestAllFence() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", deviceImei);
        map.put("mapType", "1");


        RetrofitUtil.getNetSrvice().getAllFence(map)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(this) {

                    @Override
                    public void onSuccess(FenceList bean) {
                        if (bean != null && bean.getResultBean() != null && bean.getResultBean().getCode() == 0) {
                            List<FenceList.FenceBean> list = bean.getFenceBeanList();
                            if (list != null && !list.isEmpty()) {
                                filter(list);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAllFence ==>" + msg);
                    }
                });
    }

    /**
     * Rebuilds the rows from scratch, keeping only entries whose type is 1. For example, types [1,
     * 2, 1] give two rows.
     */
    private void filter(List<FenceList.FenceBean> list) {
        fenceBeanList.clear();
        for (FenceList.FenceBean fenceBean : list) {
            if (fenceBean.getType() == 1) {
                fenceBeanList.add(fenceBean);
            }
        }

        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_fence;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new CommonAdapter<FenceList.FenceBean>(this, R.layout.layout_regional_fence, fenceBeanList) {

            @Override
            public void convert(final ViewHolder holder, final FenceList.FenceBean bean, final int position) {
                holder.setText(R.id.title_tv, bean.getFenceName());

                // Each row's delete button asks for confirmation first.
                holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertBaseDialog dialog = new AlertBaseDialog(RegionalFenceActivity.this);
                        dialog.builder().setTitle(getStringRes(R.string.tips))
                                .setMsg(getStringRes(R.string.rs10024) + "？")
                                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        // The row is removed by its fence id, as a refresh may have
                                        // shifted the rows while the dialog was open.
                                        deleteFence(bean.getFenceId());
                                    }
                                })
                                .show();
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
     * On code 0 it toasts and drops the fence from the local list instead of refetching; a
     * non-zero code shows the server's result text.
     */
    private void deleteFence(final int id) {
        RetrofitUtil.getNetSrvice().deleteCityFence("" + id, deviceImei)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {

                    @Override
                    public void onSuccess(MessageResult result) {
                        if (result != null) {
                            MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null && resultBean.getCode() == 0) {
                                Toasting(getStringRes(R.string.rs10028) + "！");
                                // Iterating backwards keeps the indices of unvisited rows stable
                                // while removing. Every row with this id is removed, not just the
                                // first.
                                for (int i = fenceBeanList.size() - 1; i >= 0; i--) {
                                    if (fenceBeanList.get(i).getFenceId() == id) fenceBeanList.remove(i);
                                }
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else if (resultBean != null) {
                                Toasting(resultBean.getResult());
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
     * REFRESH comes from the picker after a fence is added. This activity is still registered
     * underneath it, so it reloads before the picker finishes.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case EventTable.VEHICLE_SETTING_2_FEGIONAL_FENCE:
                    deviceImei = event.getString("imei");
                    break;
                case EventTable.REFRESH:
                    requestAllFence();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
