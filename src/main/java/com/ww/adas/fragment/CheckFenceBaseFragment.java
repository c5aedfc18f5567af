/*
 * Loads a device's circle fences from the server and draws them through abstract map hooks.
 * initView registers for EventBus, sets up the toolbar, then calls initMap; the subclass calls
 * mapReady once its map can be drawn on, which sets hasMap and requests the fences. Each fence
 * list replaces the drawn fences and fits the view to their centres and the device. REFRESH events
 * reload the list only after the map is ready. A fence deleted through confirmDelete triggers the
 * same reload.
 */
package com.ww.adas.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welrodor.ui.dialog.AlertBaseDialog;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.bean.FenceList;
import com.ww.adas.bean.IEvent;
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

/**
 * 电子围栏查询: the device and its circle fences from the server. Tapping a fence's centre marker
 * asks whether to delete it (confirmDelete); a deleted fence is removed on the server and from the map.
 */
public abstract class CheckFenceBaseFragment<P> extends FenceBaseFragment<P> {
    /**
     * Stays false until mapReady runs, so events that arrive before the map exists do not start a
     * request whose results would be drawn on a missing map.
     */
    private boolean hasMap;

    protected abstract void clearFences();

    /** Draws a fence's circle and its centre marker, which carries the fence. */
    protected abstract void drawFence(P center, double radius, FenceList.FenceBean bean);

    /** Shows all the points. */
    protected abstract void includeAll(List<P> points);

    /**
     * Type 8 (a fence was added) reloads the fences.
     */
    @Override
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // A sticky REFRESH event posted earlier is delivered at registration, before initMap, and
        // hasMap makes it do nothing then; mapReady performs that first load itself.
        if (event != null && event.getType() == EventTable.REFRESH && hasMap) {
            requestFences();
        }
    }

    @Override
    public void initView() {
        // Registering before initMap means any sticky event is seen while hasMap is still false.
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.check_fence));
        manager.showBackIcon(true);
        initMap();
    }

    @Override
    protected void mapReady() {
        // Set before super.mapReady and the request, so an event handled during them already sees
        // a usable map.
        hasMap = true;
        super.mapReady();
        requestFences();
    }

    private void requestFences() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", mapType());
        RetrofitUtil.getNetSrvice().getFenceList(params)
                .compose(RxHelper.<FenceList>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<FenceList>(getContext()) {
                    @Override
                    public void onSuccess(FenceList fenceList) {
                        // Only a result code of 0 redraws; any other code leaves the fences
                        // already on the map untouched.
                        if (fenceList != null && fenceList.getResultBean().getCode() == 0) {
                            showFences(fenceList.getFenceBeanList());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getFenceList ==>" + msg);
                    }
                });
    }

    /**
     * Circle fences (type 2, setting "lat,lng,radius"); regional fences have their own list screen.
     */
    private void showFences(List<FenceList.FenceBean> list) {
        // Clearing first makes a reload replace the fences instead of drawing them twice.
        clearFences();
        List<P> shown = new ArrayList<>();
        // A null list counts as empty: the map is cleared and the no-fence text shows.
        for (FenceList.FenceBean bean : list == null ? new ArrayList<FenceList.FenceBean>() : list) {
            // Example: type 2 with setting "22.5,113.9,500" splits into three parts, giving centre
            // (22.5, 113.9) and radius 500. Any other type, a null setting, or "22.5,113.9" (two
            // parts) gives a length other than 3, and that fence is skipped.
            String[] setting = bean.getType() == 2 && bean.getSetting() != null ? bean.getSetting().split(",") : new String[0];
            if (setting.length != 3) {
                continue;
            }
            P center = latLng(Double.parseDouble(setting[0]), Double.parseDouble(setting[1]));
            drawFence(center, Double.parseDouble(setting[2]), bean);
            shown.add(center);
        }
        // The text is decided from the fences alone, before the device point is added, so a device
        // with no fences still shows it.
        findViewById(R.id.no_fence_tv).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        // devPoint is null until the device has been loaded, and then only the fence centres are
        // framed.
        if (devPoint != null) {
            shown.add(devPoint);
        }
        // Can be called with an empty list when there are no fences and no device position.
        includeAll(shown);
    }

    /**
     * Asks for confirmation using the fence name as the title. On confirm, submit gets the delete
     * call for the id as a string, a tag, a message resource and requestFences as its callback,
     * which redraws the list.
     */
    protected void confirmDelete(String fenceName, final int fenceId) {
        new AlertBaseDialog(getContext()).builder().setTitle(fenceName)
                .setMsg(getStringRes(R.string.rs10024) + "？")
                .setOnRightClickListener(new AlertBaseDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        submit(RetrofitUtil.getNetSrvice().delectFence("" + fenceId), "delectFence", R.string.rs10028,
                                () -> requestFences());
                    }
                }).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_fence;
    }
}
