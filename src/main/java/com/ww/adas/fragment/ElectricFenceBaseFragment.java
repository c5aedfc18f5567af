/*
 * Shared logic for the circle fence editor. initView registers for the sticky device event, builds
 * the toolbar with its confirm action and the radius seek bar, and then hands over to the
 * subclass's initMap. The radius field is written only by the seek bar and is read by both the
 * drawn circle and the saved setting. Saving runs save, then the dialog, then addFence, then
 * submit, and it goes ahead only once the server has returned the device position.
 */
package com.ww.adas.fragment;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ww.adas.R;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.TriggerAlarmDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 电子围栏: a circle around the device, its radius set with the seek bar. Saving asks for the fence
 * name, alarm type and one-time flag in TriggerAlarmDialog and posts the fence to the server.
 */
public abstract class ElectricFenceBaseFragment<P> extends FenceBaseFragment<P> {
    /**
     * Smallest radius in metres. Seek bar progress is an offset from this value, so progress 0
     * gives a 100 m fence.
     */
    private static final int MIN_RADIUS = 100;
    /**
     * Radius in metres, shared with the subclasses that draw the circle. The default of 500 puts
     * the seek bar at progress 400.
     */
    protected int radius = 500;
    private TextView radiusTv;

    /** The drawn circle follows the seek bar. */
    protected abstract void setCircleRadius(int radius);

    /** devPoint as "lat,lng". */
    protected abstract String devPointText();

    @Override
    public void initView() {
        // Registered before initMap, so the sticky device event sets imei before the map asks the
        // server for the device.
        EventBus.getDefault().register(this);
        ToolBarManager manager = new ToolBarManager(getActivity(), findViewById(R.id.toolbar));
        manager.setTitle(getStringRes(R.string.electric_fence));
        manager.showBackIcon(true);
        TextView saveTv = manager.getRightTextView();
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setText(getStringRes(R.string.sure));
        saveTv.setTextColor(Color.parseColor("#4286FF"));
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        radiusTv = findViewById(R.id.fence_radius_tv);
        radiusTv.setText(String.format(getStringRes(R.string.fence_radius), radius));
        SeekBar seekBar = findViewById(R.id.fence_radius_sb);
        seekBar.setProgress(radius - MIN_RADIUS);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress 250 gives a 350 m radius. On every change the label, the field and the
                // drawn circle are updated together.
                radius = MIN_RADIUS + progress;
                radiusTv.setText(String.format(getStringRes(R.string.fence_radius), radius));
                setCircleRadius(radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Runs last because subclasses call mapReady from here, either at once or when the map
        // arrives, and mapReady starts the device request.
        initMap();
    }

    private void save() {
        // devPoint stays null until the device position has come back, so tapping confirm before
        // then does nothing.
        if (devPoint == null) {
            return;
        }
        TriggerAlarmDialog dialog = new TriggerAlarmDialog(getContext());
        dialog.setOnSubmitListener(new TriggerAlarmDialog.SubmitListener() {
            @Override
            public void onClick(int alarmType, int oneTime, String fenceName) {
                addFence(alarmType, oneTime, fenceName);
            }
        });
        dialog.show();
    }

    /**
     * Type "2" is a circle fence; its setting is "lat,lng,radius in metres", in the coordinates of
     * mapType.
     */
    private void addFence(int alarmType, int oneTime, String fenceName) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("fenceName", fenceName.trim());
        map.put("type", "2");
        // For a device at 22.5,113.9 with the slider at 500, the setting is 22.5,113.9,500.
        map.put("setting", devPointText() + "," + radius);
        map.put("triggerType", "" + alarmType);
        map.put("oneTime", "" + oneTime);
        map.put("mapType", mapType());
        // The map is sent as a JSON object of string values, so the numeric fields are quoted too.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        submit(RetrofitUtil.getNetSrvice().addCityFence(requestBody), "addCityFence", R.string.rs10063, () -> {
            // Type 8 makes an open fence list reload.
            EventBus.getDefault().post(new IEvent(EventTable.REFRESH, null));
            // The hosting activity closes only after a successful add. A refusal leaves the screen
            // open and shows the server's message.
            getActivity().finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_fence;
    }
}
