/*
 * Screen for choosing the icon type of one device, identified by the imei intent extra. initView
 * sets up the toolbar, loads the current type from the switch_icon cache entry and builds a
 * thirteen-row list that marks the row whose type matches. A tap sends the device and type to the
 * server through changeIcon. Only a reply with code 0 updates selected, the cache and the list,
 * and notifies other screens with a REFRESH event, so the display never changes ahead of the
 * server.
 */
package com.ww.adas.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.welrodor.utils.adapter.recyclerview.CommonAdapter;
import com.welrodor.utils.adapter.recyclerview.base.ViewHolder;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.DeviceIconBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.ToolBarManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchIconActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds a VehicleConfig type code, not a list position.
     */
    private int selected=0;
    private String deviceImei="";

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.switch_icon));
        initCurrent();
        initRecyclerView();
    }


    private void initCurrent(){
        Intent intent=getIntent();
        if(intent!=null){
            // A present intent without the extra leaves deviceImei null rather than empty.
            deviceImei=intent.getStringExtra("imei");
        }
        selected=Acache.get().getInt("switch_icon");
        // -1 means nothing is cached; the common type becomes the default and is stored so later
        // reads find it.
        if(selected==-1){
            selected=VehicleConfig.VEHICLE_COMMON_CODE;
            Acache.get().setCache("switch_icon",VehicleConfig.VEHICLE_COMMON_CODE);
        }
    }


    private void initRecyclerView() {
        // Array order sets only the display order; rows are matched to selected by type code, so
        // reordering keeps the checkmark on the right row.
        final DeviceIconBean[] contents = {
                new DeviceIconBean(getStringRes(R.string.switch_icon_type0),VehicleConfig.VEHICLE_CAR_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type1),VehicleConfig.VEHICLE_BATTERY_CAE_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type2),VehicleConfig.VEHICLE_TRUNK_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type3),VehicleConfig.VEHICLE_BUS_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type4),VehicleConfig.VEHICLE_COMMON_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type5),VehicleConfig.VEHICLE_CHILD_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type6),VehicleConfig.VEHICLE_GOODS_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type7),VehicleConfig.VEHICLE_BOAT_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type8),VehicleConfig.VEHICLE_EXCAVATOR_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type9),VehicleConfig.VEHICLE_FORK_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type10),VehicleConfig.VEHICLE_OLDMAN_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type11),VehicleConfig.VEHICLE_PET_CODE),
                new DeviceIconBean(getStringRes(R.string.switch_icon_type12),VehicleConfig.VEHICLE_TRICYCLE_CODE)
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final List<DeviceIconBean> list = Arrays.asList(contents);
        mRecyclerView.setAdapter(new CommonAdapter<DeviceIconBean>(this, R.layout.layout_switch_item, list) {

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);

            }

            @Override
            public void convert(ViewHolder holder, final DeviceIconBean iconBean, final int pos) {
                holder.setText(R.id.title_tv, iconBean.getName());
                final int type = iconBean.getType();
                if (type == selected) {
                    holder.setVisible(R.id.right_icon, true);
                }else {
                    holder.setVisible(R.id.right_icon, false);
                }

                // The divider is hidden on the last row only; with thirteen rows that is position
                // 12.
                if (pos == list.size() - 1) {
                    holder.setVisible(R.id.line, false);
                } else {
                    holder.setVisible(R.id.line, true);
                }

                // The listener is reattached on every bind, so a recycled row always sends the
                // type of the item it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setIcon(type);
                    }
                });

            }
        });
    }

    private void setIcon(int type) {
        RetrofitUtil.getNetSrvice().changeIcon(deviceImei,type)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this,false) {
                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        // A null reply or a missing result bean is dropped without any message.
                        if(messageResult!=null){
                            MessageResult.ResultBean result= messageResult.getResultBean();
                            if(result!=null){
                                // Code 0 is success; any other code shows the server's result text
                                // and leaves the selection as it was.
                                if(result.getCode()==0){
                                    selected=type;
                                    // Rebinding every row clears the old checkmark as well as
                                    // drawing the new one.
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                    Acache.get().setCache("switch_icon",type);
                                    // Tells subscribers of the default org.greenrobot bus to
                                    // refresh once the change is saved.
                                    EventBus.getDefault().post(new IEvent(EventTable.REFRESH,null));
                                    Toasting(getStringRes(R.string.rs10038)+"！");
                                }else{
                                    Toasting(result.getResult());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failures are only logged; selected and the cache keep their previous
                        // values.
                        LogUtils.e("changeIcon ==>" + msg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
