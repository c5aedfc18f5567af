package com.ww.adas.fragment;

import com.welrodor.utils.common.LogUtils;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.MessageResult;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * What the fence screens do without the map: the device from the settings screen, its position
 * from the server and the answers to fence changes. P is the map's LatLng; the Baidu and Google
 * subclasses draw.
 */
public abstract class FenceBaseFragment<P> extends BaseFragment {
    protected String imei;
    protected P devPoint;

    /** Adds the map to map_layout and calls mapReady once it can draw. */
    protected abstract void initMap();

    /** The coordinates of the server's answers: "1" Baidu, "0" Google. */
    protected abstract String mapType();

    /**
     * Wraps a server latitude and longitude in the map's own point type.
     */
    protected abstract P latLng(double lat, double lng);

    /** Draws the device at devPoint. */
    protected abstract void showDevice(DeviceDetailBean bean, DeviceDetailBean.DeviceStatusBean status);

    /**
     * The device comes from the settings screen (type 5, as for the regional fences).
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Sticky, so an event posted before this screen opened is still delivered when the
        // subclass registers.
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        }
    }

    protected void mapReady() {
        requestDevice();
    }

    private void requestDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", mapType());
        // Only the position is needed here, so no address is asked for.
        params.put("isNeedAddress", "false");
        // Current time in seconds, so the parameter differs from one second to the next.
        params.put("v", System.currentTimeMillis() / 1000 + "");
        RetrofitUtil.getNetSrvice().getDeviceInfo(params)
                .compose(RxHelper.<DeviceDetailBean>observableIO2Main(this))
                .subscribe(new BaseObserver<DeviceDetailBean>() {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
                        // On a refusal or a missing status, devPoint stays null and save does
                        // nothing.
                        if (bean.getResultBean().getCode() != 0 || status == null) {
                            return;
                        }
                        // lat and lng arrive as strings and must parse as numbers.
                        devPoint = latLng(Double.parseDouble(status.getLat()), Double.parseDouble(status.getLng()));
                        showDevice(bean, status);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getDeviceInfo:" + msg);
                    }
                });
    }

    /**
     * Sends a fence change: done runs after the okRes toast, a refusal toasts the server's reason.
     */
    protected void submit(Observable<MessageResult> call, final String name, final int okRes, final Runnable done) {
        // Failures are only logged. A null result or one without a result bean shows nothing.
        call.compose(RxHelper.<MessageResult>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean bean = result == null ? null : result.getResultBean();
                        if (bean != null && bean.getCode() == 0) {
                            // done runs only on code 0, after the success toast.
                            Toasting(getStringRes(okRes) + "！");
                            done.run();
                        } else if (bean != null) {
                            Toasting(bean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e(name + " ==>" + msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Registered in the subclass's initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
