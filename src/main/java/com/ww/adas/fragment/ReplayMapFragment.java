/*
 * Shared track-playback screen. A sticky event supplies the device; initView builds the toolbar,
 * map, play button, seek bar and day picker; request fetches one day's track, which showTrack
 * draws through the subclass. Playback is a Handler loop in which playRun advances index one point
 * every two seconds, animating the vehicle and moving the seek bar, while a drag changes index
 * directly and jumps the vehicle. index and the seek bar progress are kept equal, so each side can
 * tell its own changes from the other's. Stay points trigger an address request whose answer
 * replaces the info text.
 */
package com.ww.adas.fragment;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.ReplayBean;
import com.ww.adas.bean.ReplayStayPointAddressBean;
import com.ww.adas.constans.EventTable;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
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
 * 地图页面 -- 轨迹回放, what the Baidu and Google versions share: the day's track from the server,
 * the playback and seek bar, the stay addresses. P is the map's LatLng, K its Marker.
 */
public abstract class ReplayMapFragment<P, K> extends BaseFragment {
    /** One track point per step, as long as one vehicle-move animation. */
    private static final int STEP_MS = 2000;
    /**
     * Class of the map's point type, used to read the device point out of the sticky event.
     */
    private final Class<P> pointClass;
    /** The mapType of the server calls: 1 Baidu, 0 Google. */
    private final int mapType;
    private String imei, devName;
    /**
     * Vehicle icon type from the event, passed on to the subclasses' vehicle marker.
     */
    int iconType;
    /**
     * Device position from the event, used to centre the map before any track is drawn.
     */
    P mDevPoint;
    /**
     * Null whenever no track is drawn. The play button and the seek bar check it and do nothing in
     * that state.
     */
    K devMarker;
    List<ReplayBean.TrackBean> track = new ArrayList<>();
    /**
     * Built by drawTrack in the same order as track, so an index is valid in both lists.
     */
    List<P> points = new ArrayList<>();
    /**
     * Current position in points, equal to the seek bar progress after every change.
     */
    private int index;
    private boolean playing;
    private TextView playTv, infoTv;
    private SeekBar seekBar;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Bound to the looper of the thread that creates the fragment. playRun is posted to it and
     * removed from it.
     */
    private Handler mHandler = new Handler();

    private Runnable playRun = new Runnable() {
        @Override
        public void run() {
            // At the last point the loop ends. With three points, the first two runs move 0 to 1
            // and 1 to 2, and the third run stops.
            if (index >= points.size() - 1) {
                stop();
                return;
            }
            index++;
            moveVehicle(points.get(index - 1), points.get(index));
            // Set after index, so the seek listener sees progress equal to index and does not jump
            // the vehicle a second time.
            seekBar.setProgress(index);
            showPoint(index);
            // Reposts itself until stop removes the pending run.
            mHandler.postDelayed(this, STEP_MS);
        }
    };

    ReplayMapFragment(Class<P> pointClass, int mapType) {
        this.pointClass = pointClass;
        this.mapType = mapType;
    }

    /** Adds the map to R.id.map_layout. */
    abstract void initMap();

    /** Clears the map of the previous track. */
    abstract void clearMap();

    /** Fills points from track and draws them: stay markers, line, start and devMarker. */
    abstract void drawTrack();

    /** Slides devMarker from one point to the next, keeping it on screen. */
    abstract void moveVehicle(P from, P to);

    /** Puts devMarker on the point at once. */
    abstract void setVehicle(P point);

    /**
     * Sticky, so a device event posted before this screen existed is still delivered on register.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == EventTable.VEHICLE_DETAIL_2_REPLAY) {
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            mDevPoint = event.getObject("point", pointClass);
            iconType = event.getInt("iconType");
        }
    }

    @Override
    public void initView() {
        // Registering first delivers the sticky event, so devName and mDevPoint are set before the
        // title and initMap use them.
        EventBus.getDefault().register(this);
        setStatusBarPadding();
        ToolBarManager manager = new ToolBarManager(getActivity(), findViewById(R.id.toolbar));
        manager.setTitle(devName);
        manager.showBackIcon(true);
        initMap();
        playTv = findViewById(R.id.replay_play_tv);
        infoTv = findViewById(R.id.replay_info_tv);
        seekBar = findViewById(R.id.replay_seek_bar);
        playTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stop();
                } else if (devMarker != null) {
                    // A finished playback starts again from the first point.
                    if (index >= points.size() - 1) {
                        // Progress 0 differs from the last index, so the seek listener moves index
                        // and the vehicle back to the start.
                        seekBar.setProgress(0);
                    }
                    playing = true;
                    playTv.setText(R.string.replay_pause);
                    // The first step comes one STEP_MS after the tap.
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
                    setVehicle(points.get(index));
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
                // Today maps to 0 days back, yesterday to 1, and any other choice to 2.
                request(checkedId == R.id.replay_today ? 0 : checkedId == R.id.replay_yesterday ? 1 : 2);
            }
        });
    }

    /**
     * The track of the day daysAgo days before today, up to now for today.
     */
    void request(int daysAgo) {
        // Playback stops first, so the loop cannot step through the old points while the new track
        // loads.
        stop();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Midnight is set before going back, so start is the local midnight of the chosen day.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long start = day.getTimeInMillis() / 1000;
        // Times are in seconds. If today began at T and it is now T+30000, today asks for T to
        // T+30000 and yesterday for T-86400 to T.
        long end = Math.min(start + 86400, System.currentTimeMillis() / 1000);
        String url = NetConfig.GET_REPLAY_DATA + imei + "?startTime=" + start + "&endTime=" + end + "&mapType=" + mapType;
        RetrofitUtil.getNetSrvice().getReplayData(url)
                .compose(RxHelper.<ReplayBean>observableIO2Main(this))
                .subscribe(new ProgDiagObserver<ReplayBean>(getContext()) {
                    @Override
                    public void onSuccess(ReplayBean replayBean) {
                        // A null answer is shown as an empty track.
                        showTrack(replayBean == null ? null : replayBean.getTrackBeanList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getReplayData:" + msg);
                    }
                });
    }

    private void showTrack(List<ReplayBean.TrackBean> list) {
        // The old track is removed from the map before devMarker is cleared and points is
        // replaced.
        clearMap();
        devMarker = null;
        track = list == null ? new ArrayList<ReplayBean.TrackBean>() : list;
        points = new ArrayList<>();
        // index is reset before setProgress(0), so the seek listener sees no change and does not
        // call setVehicle on an empty or stale list.
        index = 0;
        seekBar.setProgress(0);
        // A track of 120 points gives max 119, one step per point, and an empty track gives max 0.
        seekBar.setMax(Math.max(0, track.size() - 1));
        if (track.isEmpty()) {
            // Returns before drawTrack, which reads the first point.
            infoTv.setText(R.string.replay_no_track);
            return;
        }
        drawTrack();
        showPoint(0);
    }

    private void showPoint(int i) {
        ReplayBean.TrackBean t = track.get(i);
        // gpsTime is treated as milliseconds.
        infoTv.setText(sdf.format(new Date(t.getGpsTime())) + "  " + t.getSpeed() + "km/h");
        // A stay point starts an address lookup whose answer later replaces this text.
        if (t.getStayTime() > 0) {
            showStay(i);
        }
    }

    /**
     * The stay's start, length in minutes and address.
     */
    void showStay(int i) {
        final ReplayBean.TrackBean t = track.get(i);
        // mapType tells the server which coordinate system lat and lng use, and lang selects the
        // address language.
        String url = NetConfig.GET_REPLAY_STAY_ADDRESS + "?lat=" + t.getLat() + "&lng=" + t.getLng()
                + "&mapType=" + mapType + "&lang=" + LanguageUtil.getSystemLanguage();
        RetrofitUtil.getNetSrvice().getReplayLocation(url)
                .compose(RxHelper.<ReplayStayPointAddressBean>observableIO2Main(this))
                .subscribe(new BaseObserver<ReplayStayPointAddressBean>() {
                    @Override
                    public void onSuccess(ReplayStayPointAddressBean bean) {
                        // A missing answer or address falls back to the no-location text.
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

    void stop() {
        playing = false;
        // Removes the pending playback step so the loop ends.
        mHandler.removeCallbacks(playRun);
        playTv.setText(R.string.replay_play);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay;
    }

    @Override
    public void onDestroy() {
        // Clears every pending playRun, so no step touches the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Checked first, so unregister is called only when the fragment is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
