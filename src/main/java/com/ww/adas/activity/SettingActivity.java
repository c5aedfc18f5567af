/*
 * Shows one device's settings as rows and changes them on the server. initView registers on the
 * bus first, so the held detail event fills imei, vin and carOwner before the cached speed is read
 * and device info and permissions are requested. Tapping the name, SIM or speed row opens an input
 * dialog. A non-empty value is sent as a JSON map that always starts with imei, and save shows the
 * value only after the server answers code 0. The other rows pass imei on to other screens, by
 * intent extra or by sticky event.
 */
package com.ww.adas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.DevicePermission;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.ToolBarManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备设置：名称、SIM卡号、超速阈值、图标、围栏和指令，设备由粘性事件 2 {imei, vin, carOwner} 给出
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty until the sticky event arrives; device requests and the speed cache key are built from
     * it.
     */
    private String imei = "";
    private String vin = "";
    private String carOwner = "";
    /**
     * Stays false until getPermission returns the sendInstruction role, and is read only when the
     * instruction row is tapped, so a tap before that answer, or after a failed call, passes
     * false.
     */
    private boolean isSend = false;
    private TextView nameTv;
    private TextView simTv;
    private TextView speedTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Must stay first: register hands a held sticky event to onEvent at once, so imei and the
        // others are set before the lines below use them.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, findViewById(R.id.toolbar));
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.device_setting));
        nameTv = row(R.id.setting_name, R.string.modify_device_name);
        simTv = row(R.id.setting_sim, R.string.sim_number);
        speedTv = row(R.id.setting_speed, R.string.speed_limit);
        row(R.id.setting_icon, R.string.switch_icon);
        row(R.id.setting_regional_fence, R.string.regional_fence);
        row(R.id.setting_electric_fence, R.string.electric_fence);
        row(R.id.setting_check_fence, R.string.check_fence);
        row(R.id.setting_instruction, R.string.instructions);
        // 超速阈值服务器不返回，显示本机最后一次设置成功的值
        speedTv.setText(Acache.get().getString("speed_limit" + imei));
        requestDevice();
        requestPermission();
    }

    /**
     * Sets one row's title, makes this activity the row's click listener and returns its value
     * view; because the listener is on the row itself, onClick can tell rows apart by the row id.
     */
    private TextView row(int id, int titleRes) {
        View row = findViewById(id);
        ((TextView) row.findViewById(R.id.title_tv)).setText(titleRes);
        row.setOnClickListener(this);
        return row.findViewById(R.id.value_tv);
    }

    /**
     * Receives every IEvent posted while registered, but only the detail-to-setting type is read;
     * other types are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event.getType() == EventTable.VEHICLE_DETAIL_2_SETTING) {
            imei = event.getString("imei");
            vin = event.getString("vin");
            carOwner = event.getString("carOwner");
        }
    }

    @Override
    public void onClick(View v) {
        // A new map is made for each tap, so values from an earlier dialog never reach this
        // request; the lambdas add to it only when the dialog is confirmed.
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        switch (v.getId()) {
            case R.id.setting_name:
                // A rename also resends vin and carOwner from the event, giving {imei, name, vin,
                // carOwner}.
                input(R.string.modify_device_name, nameTv, value -> {
                    map.put("name", value);
                    map.put("vin", vin);
                    map.put("carOwner", carOwner);
                    save(RetrofitUtil.getNetSrvice().modifyDeviceName(body(map)), nameTv, value, null);
                });
                break;
            case R.id.setting_sim:
                input(R.string.sim_number, simTv, value -> {
                    map.put("deviceMobile", value);
                    save(RetrofitUtil.getNetSrvice().modifySim(LanguageUtil.isInnerAppChina() ? "zh" : "en", body(map)),
                            simTv, value, null);
                });
                break;
            case R.id.setting_speed:
                input(R.string.speed_limit, speedTv, value -> {
                    // Only digits pass: 80 is sent as the number 80 and cached, while 8.5 or -1
                    // shows the number tip and sends nothing. Empty input never gets here, because
                    // the dialog rejects it.
                    if (!TextUtils.isDigitsOnly(value)) {
                        Toasting(getStringRes(R.string.input_number_tips));
                        return;
                    }
                    map.put("speedLimit", Integer.valueOf(value));
                    save(RetrofitUtil.getNetSrvice().setSpeedLimit(body(map)), speedTv, value, "speed_limit" + imei);
                });
                break;
            case R.id.setting_icon:
                // The icon screen gets imei as an intent extra, not through the bus.
                startActivity(new Intent(this, SwitchIconActivity.class).putExtra("imei", imei));
                break;
            case R.id.setting_regional_fence:
                // At this point the map holds only imei; it is posted sticky so the bus still
                // holds it when the fence screen registers.
                EventBus.getDefault().postSticky(new IEvent(5, map));
                moveTo(RegionalFenceActivity.class);
                break;
            case R.id.setting_electric_fence:
                EventBus.getDefault().postSticky(new IEvent(5, map));
                moveTo(ElectricFenceActivity.class);
                break;
            case R.id.setting_check_fence:
                EventBus.getDefault().postSticky(new IEvent(5, map));
                moveTo(CheckFenceActivity.class);
                break;
            case R.id.setting_instruction:
                // Added only on this path, so only the instruction screen receives the permission
                // flag.
                map.put("isSend", isSend);
                EventBus.getDefault().postSticky(new IEvent(EventTable.VEHICLE_SETTING_2_INSTRUCTION_LIST, map));
                moveTo(InstructionsActivity.class);
                break;
        }
    }

    private interface OnInput {
        void onInput(String value);
    }

    /**
     * Prefills the dialog with the row's current text. An empty value shows a tip and keeps the
     * dialog open; any other value closes the dialog and then runs onInput.
     */
    private void input(int titleRes, TextView valueTv, OnInput onInput) {
        new AlertInputDialog(this).builder().setTitle(getStringRes(titleRes))
                .setValue(valueTv.getText().toString()).setHideMsg(true)
                .setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                    @Override
                    public void onClick(String value, Dialog dialog) {
                        if (TextUtils.isEmpty(value)) {
                            Toasting(getStringRes(R.string.rs10021));
                            return;
                        }
                        dialog.dismiss();
                        onInput.onInput(value);
                    }
                }).show();
    }

    private RequestBody body(Map<String, Object> map) {
        // Gson turns imei A1 with speedLimit 80 into {"imei":"A1","speedLimit":80}; the Integer
        // stays a JSON number, and keys follow the map's iteration order.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
    }

    /**
     * 保存成功后显示新值（cacheKey 非空时也存到本机），并通知设备详情刷新
     */
    private void save(Observable<MessageResult> request, TextView valueTv, String value, String cacheKey) {
        request.compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(this) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        // A null result or null result block shows nothing. Only code 0 updates
                        // the row and the cache, so the row never shows a value the server
                        // refused.
                        MessageResult.ResultBean resultBean = result == null ? null : result.getResultBean();
                        if (resultBean != null && resultBean.getCode() == 0) {
                            valueTv.setText(value);
                            if (cacheKey != null) {
                                Acache.get().setCache(cacheKey, value);
                            }
                            // Posted without sticky, so only subscribers registered at this moment
                            // receive it.
                            EventBus.getDefault().post(new IEvent(EventTable.REFRESH, null));
                            Toasting(getStringRes(R.string.rs10038) + "！");
                        } else if (resultBean != null) {
                            // Any other code shows the server's message and leaves the row and the
                            // cache unchanged.
                            Toasting(resultBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure is only logged; the row keeps its old text.
                        LogUtils.e("device setting ==>" + msg);
                    }
                });
    }

    /**
     * Fills the name and SIM rows using imei, so it must run after the sticky event has set imei;
     * the speed row is not touched.
     */
    private void requestDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", "1");
        RetrofitUtil.getNetSrvice().getDeviceInfo(params)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean != null) {
                            nameTv.setText(bean.getName());
                            simTv.setText(bean.getDeviceMobile());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    /**
     * 与设备详情相同：有发送指令权限时指令界面才能发送
     */
    private void requestPermission() {
        // Looks up by the account id stored in Acache, not by the device.
        RetrofitUtil.getNetSrvice().getPermission(Acache.get().getString("accountId"))
                .compose(RxHelper.<DevicePermission>observableIO2Main(this))
                .subscribe(new BaseObserver<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission permission) {
                        if (permission != null) {
                            // Passes the bean's own role list back into it; the result is true
                            // only if the list contains sendInstruction.
                            isSend = permission.hasSendInstruction(permission.getRoles());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getPermission ==>" + msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so a closed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
