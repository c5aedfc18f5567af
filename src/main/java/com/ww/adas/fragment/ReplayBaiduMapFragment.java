package com.ww.adas.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.bean.ReplayStayPointAddressBean;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.BaiduMapMaster;
import com.ww.adas.utils.BaiduMapVehicleMoveUtil;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.ToolBarManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图页面 -- 轨迹回放 (Baidu). The track of the chosen day is drawn as a line and played by sliding
 * the vehicle marker from point to point; a tapped stay point (or one the playback reaches) shows
 * its address.
 */
public class ReplayBaiduMapFragment extends BaseFragment {
    /** One track point per step, as long as one vehicle-move animation. */
    private static final int STEP_MS = 2000;
    private String imei, devName;
    private int iconType;
    private LatLng mDevPoint;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BaiduMapMaster mapMaster;
    private Marker devMarker;
    private List<ReplayBean.TrackBean> track = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private int index;
    private boolean playing;
    private TextView playTv, infoTv;
    private SeekBar seekBar;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Handler mHandler = new Handler();

    private Runnable playRun = new Runnable() {
        @Override
        public void run() {
            if (index >= points.size() - 1) {
                stop();
                return;
            }
            index++;
            BaiduMapVehicleMoveUtil.handleVehicleMove(devMarker, points.get(index - 1), points.get(index), null);
            mapMaster.setCenterIfOutScreen(points.get(index));
            seekBar.setProgress(index);
            showPoint(index);
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 22) {
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            mDevPoint = event.getObject("point", LatLng.class);
            iconType = event.getInt("iconType");
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setStatusBarPadding();
        ToolBarManager manager = new ToolBarManager(getActivity(), (Toolbar) findViewById(R.id.toolbar));
        manager.setTitle(devName);
        manager.showBackIcon(true);
        mMapView = new MapView(getContext());
        ((ViewGroup) findViewById(R.id.map_layout)).addView(mMapView);
        mBaiduMap = mMapView.getMap();
        mapMaster = BaiduMapMaster.getInstance(mMapView, mBaiduMap);
        mapMaster.setMapUi();
        mapMaster.setCenter(mDevPoint);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only stay markers carry an index.
                if (marker.getExtraInfo() != null) {
                    showStay(marker.getExtraInfo().getInt("index"));
                }
                return true;
            }
        });
        playTv = (TextView) findViewById(R.id.replay_play_tv);
        infoTv = (TextView) findViewById(R.id.replay_info_tv);
        seekBar = (SeekBar) findViewById(R.id.replay_seek_bar);
        playTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stop();
                } else if (devMarker != null) {
                    // A finished playback starts again from the first point.
                    if (index >= points.size() - 1) {
                        seekBar.setProgress(0);
                    }
                    playing = true;
                    playTv.setText(R.string.replay_pause);
                    mHandler.postDelayed(playRun, STEP_MS);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // A drag (or a restart) jumps the vehicle to that point.
                if (devMarker != null && progress != index) {
                    index = progress;
                    devMarker.setPosition(points.get(index));
                    showPoint(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        ((RadioGroup) findViewById(R.id.replay_day_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                request(checkedId == R.id.replay_today ? 0 : checkedId == R.id.replay_yesterday ? 1 : 2);
            }
        });
        request(0);
    }

    /**
     * The track of the day daysAgo days before today, up to now for today.
     */
    private void request(int daysAgo) {
        stop();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long start = day.getTimeInMillis() / 1000;
        long end = Math.min(start + 86400, System.currentTimeMillis() / 1000);
        String url = NetConfig.GET_REPLAY_DATA + imei + "?startTime=" + start + "&endTime=" + end + "&mapType=1";
        RetrofitUtil.getNetSrvice().getReplayData(url)
                .compose(RxHelper.<ReplayBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ReplayBean>(getContext()) {
                    @Override
                    public void onSuccess(ReplayBean replayBean) {
                        showTrack(replayBean == null ? null : replayBean.getTrackBeanList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getReplayData:" + msg);
                    }
                });
    }

    private void showTrack(List<ReplayBean.TrackBean> list) {
        mBaiduMap.clear();
        devMarker = null;
        track = list == null ? new ArrayList<ReplayBean.TrackBean>() : list;
        points = new ArrayList<>();
        index = 0;
        seekBar.setProgress(0);
        seekBar.setMax(Math.max(0, track.size() - 1));
        if (track.isEmpty()) {
            infoTv.setText(R.string.replay_no_track);
            return;
        }
        for (int i = 0; i < track.size(); i++) {
            ReplayBean.TrackBean t = track.get(i);
            LatLng p = new LatLng(t.getLat(), t.getLng());
            points.add(p);
            if (t.getStayTime() > 0) {
                Bundle extra = new Bundle();
                extra.putInt("index", i);
                mBaiduMap.addOverlay(new MarkerOptions().position(p).extraInfo(extra)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alarm_park_timeout)));
            }
        }
        if (points.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).color(0xFF4286FF).width(8));
        }
        mapMaster.addNormalMarker(points.get(0), R.drawable.ic_location_point);
        devMarker = mapMaster.addVehicleMarker(1, iconType, points.get(0), track.get(0).getCourse());
        mapMaster.includeLatLngList(points);
        showPoint(0);
    }

    private void showPoint(int i) {
        ReplayBean.TrackBean t = track.get(i);
        infoTv.setText(sdf.format(new Date(t.getGpsTime())) + "  " + t.getSpeed() + "km/h");
        if (t.getStayTime() > 0) {
            showStay(i);
        }
    }

    /**
     * The stay's start, length in minutes and address.
     */
    private void showStay(int i) {
        final ReplayBean.TrackBean t = track.get(i);
        String url = NetConfig.GET_REPLAY_STAY_ADDRESS + "?lat=" + t.getLat() + "&lng=" + t.getLng()
                + "&mapType=1&lang=" + LanguageUtil.getSystemLanguage();
        RetrofitUtil.getNetSrvice().getReplayLocation(url)
                .compose(RxHelper.<ReplayStayPointAddressBean>observableIO2Main(this))
                .subscribe(new BaseObserver<ReplayStayPointAddressBean>() {
                    @Override
                    public void onSuccess(ReplayStayPointAddressBean bean) {
                        String address = bean == null || bean.getAddress() == null ? getStringRes(R.string.no_dev_location) : bean.getAddress();
                        infoTv.setText(sdf.format(new Date(t.getGpsTime())) + "  "
                                + String.format(getStringRes(R.string.replay_stay), t.getStayTime() / 60000) + "\n" + address);
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getReplayLocation:" + msg);
                    }
                });
    }

    private void stop() {
        playing = false;
        mHandler.removeCallbacks(playRun);
        playTv.setText(R.string.replay_play);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
