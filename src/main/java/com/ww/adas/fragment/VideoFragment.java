/*
 * Plays one device channel's live or recorded video on a SurfaceView, and can switch on listening
 * and talk-back for that channel. User actions and lifecycle callbacks send open or close requests
 * through VideoReplayUtils and store the request kind in typeName. The listener set in
 * initViewModel checks typeName to handle each response: video and replay responses open a
 * websocket whose packets go through decode into MediaCodecUtil or the audio decoders, and record
 * responses open a second socket whose first message starts an AudioRecordManager. Heartbeat
 * threads post to MyHandler every five seconds, and MyHandler sends the keep-alive text and hides
 * the top bar. onViewCreated must create myHandler, the token, the surface callback and
 * videoReplayUtils before any click or seek can send a request.
 */
package com.ww.adas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capton.colorfulseekbar.ColorfulSeekbar;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.welrodor.utils.common.ViewHelper;
import com.welrodor.utils.view.ProgressDialog;
import com.ww.adas.R;
import com.ww.adas.activity.CarVideoActivity;
import com.ww.adas.activity.FullVideoActivity;
import com.ww.adas.activity.VideoReplayActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.SwitchOpenOrClose;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.PermissionUtils;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.viewmodel.VideoReplayUtils;
import com.ww.adas.widget.banner.uitls.MD5Util;
import com.ww.adas.widget.videoplayer.AudioReader;
import com.ww.adas.widget.videoplayer.AudioRecordManager;
import com.ww.adas.widget.videoplayer.G726Util;
import com.ww.adas.widget.videoplayer.MediaCodecUtil;
import com.ww.adas.widget.videoplayer.SocketClient;
import com.ww.adas.widget.videoplayer.SocketClientListener;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Acts as the click listener for the play, record, voice and full-screen buttons. For replay types
 * it also handles taps on the surface.
 */
public class VideoFragment extends BaseVideoFragment implements View.OnClickListener {

    public static final String CHANNEL_TAG = "channel";
    public static final String NUMBER_TAG = "number";
    public static final String INDEX_TAG = "index";

    private AudioRecordManager audioRecordManager;
    private ImageView iv_record;
    private ImageView iv_voice;
    private ImageView iv_play;
    private TextView tvEnlarge;
    private ImageView iv_full_screen;
    private RelativeLayout touchArea;

    private RelativeLayout frame_parent;
    private SurfaceView surfaceView;
    private ProgressDialog progressDialog;
    private MediaCodecUtil mediaCodecUtil;//视频处理转码

    private String devNumber;
    private int channel;
    private int index;
    private boolean voiceTag;
    private boolean isRecordOpenOk;//是否连接成功

    /**
     * This is the Bundle key under which the factories store the video type. A stored type of 2
     * selects the replay-style UI with a play button; a missing key reads back as 0.
     */
    private static final String VIDEO_TYPE = "2";
    private int videoType;
    public static final int PLAY_MODE_GRID_VIEW = 1;
    public static final int PLAY_MODE_VIEW_PAGER = 2;

    /**
     * Decides the fixed surface height used when the seek bar is hidden. Inside CarVideoActivity
     * it is overwritten from the activity's grid mode.
     */
    private int playMode = PLAY_MODE_GRID_VIEW;
    private RelativeLayout rlTopLayout;
    private TextView tv_channel_name;
    private boolean openRecord = false;     //是否开启g了录音

    /**
     * Holds the live video/audio connection. closeConnect sets it to null in its finally block.
     */
    private SocketClient socketClient;  //视频连接
    /**
     * Keeps the most recently created client even after socketClient is nulled. decode compares
     * the two fields to find out that the connection it is reading from has been closed or
     * replaced.
     */
    private SocketClient lastSocketClient;  //视频连接
    private boolean videoPlay = false;                       //视频是否播放
    /**
     * Token appended as "?token=" to every websocket URL. onViewCreated computes it as an MD5 of
     * the local day's midnight in seconds concatenated with randomString.
     */
    private String md5 = "";
    private static final String randomString = "YOUR_TOKEN_SALT";  //防伪防盗字符串
    private String wsUrl = "";
    private VideoReplayUtils videoReplayUtils;
    private AudioReader audioReader;
    private static final String VIDEO_FRAGMENT = "VideoFragment";
    private long lastTimeStampMillis = 0;
    /**
     * While true, updateVideoSeekBar leaves the bar alone, so incoming frames cannot overwrite the
     * position the user is dragging to. The replay response clears it once the new stream is
     * requested.
     */
    private boolean jumpToPlaySpecificTime = false;  //是否通过触摸进度条的方式进行跳转到特定视频进行播放


    public boolean isShouldShowSeekBar() {
        return shouldShowSeekBar;
    }

    public void setShouldShowSeekBar(boolean shouldShowSeekBar) {
        this.shouldShowSeekBar = shouldShowSeekBar;
    }

    /**
     * Chosen by the factory methods before arguments are read. It decides in onViewCreated whether
     * the seek bar is shown or the surface gets a fixed height.
     */
    private boolean shouldShowSeekBar = false;


    /**
     * Collects the payloads of one video frame that arrives split over several packets. The frame
     * is handed to the codec when the packet with the mark bit arrives.
     */
    private ByteBuf videoBuffer = Unpooled.buffer();   //音视频数据缓存bytebuffer
    /**
     * Loop flag of the video heartbeat thread. closeConnect sets it; the socket's onOpen and a
     * replay response while playing clear it.
     */
    private boolean stopThread = false;
    /**
     * Loop flag of the record heartbeat thread, handled the same way by closeRecordConnect and the
     * record socket's onOpen.
     */
    private boolean stopRecordThread = false;//true:停止，false:启动
    private Thread myThread;
    private Thread myRecordThread;

    /**
     * Each field holds the last response received for its request kind, video, listen or record.
     */
    private SwitchOpenOrClose mVideoData = new SwitchOpenOrClose(),
            mAudioData = new SwitchOpenOrClose(),
            mRecordData = new SwitchOpenOrClose();

    /**
     * These strings are passed to mediaDataLoadForRecord as the request kind. The listener matches
     * them against typeName to route each response.
     */
    private static final String VIDEO = "video";
    private static final String VOICE = "audio";
    private static final String RECORD = "record";
    private static final String REPLAY = "replay";
    private static final String REPLAY_START_STOP = "replay_start_stop";
    private SocketClient recordSocketClient;   //录音连接
    /**
     * Set from the return value of every mediaDataLoadForRecord call. Only the most recent
     * request's kind is kept, and instructResult uses it to decide what the response means.
     */
    private String typeName = ""; //用于加载对应的实体类的类型
    /**
     * Six bytes copied once from the first record-socket message, at offset 8. They are then
     * passed to each AudioRecordManager.
     */
    private byte[] simByte = new byte[6];
    private MyHandler myHandler;
    private boolean isFirst = true;
    ColorfulSeekbar colorfulSeekbar;
    ViewPager viewPager;

    public boolean isVoiceTag() {
        return voiceTag;
    }

    public void setVoiceTag(boolean voiceTag) {
        this.voiceTag = voiceTag;
    }

    public boolean isOpenRecord() {
        return openRecord;
    }

    public void setOpenRecord(boolean openRecord) {
        this.openRecord = openRecord;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    private void setChannelName(String channelName) {
        tv_channel_name.setText(channelName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the defaults: getString gives null and getInt gives 0. For
        // example, the two-flag factory stores no video type, so videoType stays 0.
        if (getArguments() != null) {
            devNumber = getArguments().getString(NUMBER_TAG);
            channel = getArguments().getInt(CHANNEL_TAG);
            index = getArguments().getInt(INDEX_TAG);
            videoType = getArguments().getInt(VIDEO_TYPE);
        }

        // Audio permission is asked for up front because talk-back later records from the
        // microphone through AudioRecordManager.
        PermissionUtils.verifyAudioPermissions(getActivity());  //获取录音权限
        Log.e(VIDEO_FRAGMENT, "onCreate:" + channel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    public void hidDialog() {
        if (progressDialog != null)
            progressDialog.hide();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Stores number, channel and type in the arguments, so they survive fragment recreation. No
     * seek-bar or ViewPager settings are set here.
     */
    public static VideoFragment newInstance(String number, Integer type, int channel) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NUMBER_TAG, number);
        bundle.putInt(CHANNEL_TAG, channel);
        bundle.putInt(VIDEO_TYPE, type);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * The ViewPager and seek-bar flag are set directly on the instance rather than in the
     * arguments bundle. Only the number, channel and type go into the bundle.
     */
    public static VideoFragment newInstance(String devNumber, int channel, int type,
                                            ViewPager viewPager, boolean shouldShowSeekBar) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setViewPager(viewPager);
        videoFragment.setShouldShowSeekBar(shouldShowSeekBar);
        Bundle bundle = new Bundle();
        bundle.putString(NUMBER_TAG, devNumber);
        bundle.putInt(CHANNEL_TAG, channel);
        bundle.putInt(VIDEO_TYPE, type);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * Leaves out the type, so videoType reads back as 0 and the fragment uses the live-view UI
     * with all three buttons hidden.
     */
    public static VideoFragment newInstance(String number, int channel, boolean shouldShowSeekBar) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setShouldShowSeekBar(shouldShowSeekBar);
        Bundle bundle = new Bundle();
        bundle.putString(NUMBER_TAG, number);
        bundle.putInt(CHANNEL_TAG, channel);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    /**
     * Same as the previous factory, but also stores the index under INDEX_TAG.
     */
    public static VideoFragment newInstance(String number, int channel, int index, boolean shouldShowSeekBar) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setShouldShowSeekBar(shouldShowSeekBar);
        Bundle bundle = new Bundle();
        bundle.putString(NUMBER_TAG, number);
        bundle.putInt(CHANNEL_TAG, channel);
        bundle.putInt(INDEX_TAG, index);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(VIDEO_FRAGMENT, "onViewCreated:" + channel);
        Activity activity = getActivity();
        iv_record = view.findViewById(R.id.iv_record);
        iv_voice = view.findViewById(R.id.iv_voice);
        iv_play = view.findViewById(R.id.iv_play);
        rlTopLayout = view.findViewById(R.id.rl_top_layout);
        tvEnlarge = view.findViewById(R.id.tv_enlarge);
        tv_channel_name = view.findViewById(R.id.tv_channel_name);
        iv_full_screen = view.findViewById(R.id.iv_full_screen);
        frame_parent = view.findViewById(R.id.frame_parent);
        touchArea = view.findViewById(R.id.touch_area);

        surfaceView = view.findViewById(R.id.surface_view);
        // Tapping the video re-shows the overlay and restarts its ten-second hide timer, but only
        // while the touch area is gone. For replay types the next branch replaces this listener.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchArea.getVisibility() == View.GONE) {
                    sendHideMessage();
                }
            }
        });

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTips("");
        iv_play.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);

        // Replay type 2: surface taps go to onClick, which starts playback, and only the play
        // button is shown. Every other type hides all three buttons.
        if (videoType == 2) {
            surfaceView.setOnClickListener(this);
            iv_record.setVisibility(View.GONE);
            iv_voice.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_record.setVisibility(View.GONE);
            iv_voice.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
        }

        // 可以根据设置全屏功能，这里设置为禁止
        if (activity instanceof VideoReplayActivity) {
            // Both activity types hide the enlarge label and show the top bar. Only
            // CarVideoActivity also copies its grid/pager mode into the label text and playMode.
            ViewHelper.setViewVisibility(View.GONE, tvEnlarge);
            rlTopLayout.setVisibility(View.VISIBLE);
        } else if (activity instanceof CarVideoActivity) {
            ViewHelper.setViewVisibility(View.GONE, tvEnlarge);
            rlTopLayout.setVisibility(View.VISIBLE);
            boolean gridViewMode = ((CarVideoActivity) activity).isGridViewMode();
            setEnlargeShrinkText(gridViewMode);
            setPlayMode(gridViewMode ? PLAY_MODE_GRID_VIEW : PLAY_MODE_VIEW_PAGER);
        }

        colorfulSeekbar = view.findViewById(R.id.colorfulSeekBar);
        // The seek bar appears only when requested. Without it, the surface gets a fixed height
        // through ViewHelper: 200 in pager mode, or 100 in grid mode inside CarVideoActivity.
        if (shouldShowSeekBar) {
            colorfulSeekbar.setVisibility(View.VISIBLE);
        } else {
            colorfulSeekbar.setVisibility(View.GONE);
            int playMode = getPlayMode();
            if (playMode == PLAY_MODE_VIEW_PAGER) {
                ViewHelper.setViewHeight(surfaceView, 200);
            } else if (playMode == PLAY_MODE_GRID_VIEW) {
                if (activity instanceof CarVideoActivity) {
                    CarVideoActivity carVideoActivity = (CarVideoActivity) activity;
                    LogUtils.i("itemHeight:" + carVideoActivity.getItemHeight());
                    ViewHelper.setViewHeight(surfaceView, 100);
                    LogUtils.i("ViewHelper.setViewHeight(surfaceView, 100);");
                    LogUtils.i("multiTypeview's height:" + carVideoActivity.multiTypeView.getMeasuredHeight());
                }
            }
        }
        // Any user-driven progress change raises the jump flag. This stops decoded timestamps from
        // moving the bar while the finger is down.
        colorfulSeekbar.setOnSeekBarChangeListener(new ColorfulSeekbar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ColorfulSeekbar colorfulSeekbar, int progress, boolean isFormUser) {
                if (isFormUser) { //处理进度条拖动跳转至特定时间进行播放的情形
                    setJumpToPlaySpecificTime(true);
                }
            }

            @Override
            public void onStartTrackingTouch(ColorfulSeekbar colorfulSeekbar) {
                setJumpToPlaySpecificTime(true);
                if (viewPager != null) {
                    // Keeps the parent ViewPager from treating the horizontal drag as a page
                    // swipe. Touch interception is handed back in onStopTrackingTouch.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onStopTrackingTouch(ColorfulSeekbar colorfulSeekbar) {
                // On release, the running connection is dropped and the fragment is marked as
                // playing before the request goes out. This way the replay response sees videoPlay
                // true and connects to the new stream.
                closeConnect();
                setJumpToPlaySpecificTime(true);
                if (viewPager != null) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }
                videoPlay = true;
                setPlayButtonVisibility();
                progressDialog.show();
                playVideoAtSpecificTime(colorfulSeekbar);
            }
        });
        // The handler must exist before sendHideMessage, which posts message 3. The token must
        // exist before any response builds a socket URL. initParams then registers the surface
        // callback, and initViewModel creates videoReplayUtils, which every click handler uses.
        myHandler = new MyHandler(this);
        sendHideMessage();
        md5 = MD5Util.md5((getTimeMorning() / 1000) + randomString);
        //初始化播放器
        initParams();
        //绑定视频指令/视频请求
        initViewModel();
    }

    private void onResumePlayRealtimeVideo() {
        // Replay type 2 never requests live video here; its streams start only from the play
        // button or the seek bar.
        if (videoType != 2) {
            resumePlayRealtimeVideo();
        }
    }


    /**
     * 根据进度条当前的进度来播放视频
     */
    private void playVideoFromSeekBarProgress() {
        playVideoAtSpecificTime(colorfulSeekbar);
    }

    /**
     * Maps the bar position linearly onto the replay window and requests playback from there.
     * Example: progress 250 of max 1000 gives 0.25; with startTime 1,000,000 and endTime 1,400,000
     * the new start is 1,000,000 + 400,000 × 0.25 = 1,100,000.
     */
    private void playVideoAtSpecificTime(ColorfulSeekbar colorfulSeekbar) {
        long progress = colorfulSeekbar.getProgress();
        LogUtils.i("onProgressChanged progress:" + progress);
        double percent = progress * 1.0f / colorfulSeekbar.getMaxProgress();
        // Clamps the fraction to 0..1, so a progress outside the bar range cannot request a time
        // outside the replay window.
        percent = Math.max(0, Math.min(1, percent));
        long newStart = (long) (VideoReplayActivity.startTime
                + (VideoReplayActivity.endTime - VideoReplayActivity.startTime) * percent);
        LogUtils.i("startTime/endTime:" + VideoReplayActivity.startTime + "/" + VideoReplayActivity.endTime);
        LogUtils.i("percent:" + percent);
        LogUtils.i("newStart:" + newStart);
        LogUtils.i("newStart-begin:" + (newStart - VideoReplayActivity.startTime));
        replayVideoFromStart(newStart);
    }


    /**
     * Shows the channel title, top bar and touch area, then hides the top bar through MyHandler
     * ten seconds later.
     */
    private void sendHideMessage() {
        setChannelName(CommonUtils.getString(R.string.app_channel) + channel);
        Activity activity = getActivity();
        if (activity instanceof VideoReplayActivity) {
            rlTopLayout.setVisibility(View.VISIBLE);
        } else if (activity instanceof CarVideoActivity) {
            rlTopLayout.setVisibility(View.VISIBLE);
        }
        touchArea.setVisibility(View.VISIBLE);

        // 定时隐藏顶部和底部布局
        myHandler.removeMessages(3);
        // Removing pending message 3 first restarts the countdown. The bar therefore hides ten
        // seconds after the last tap, not the first.
        Message msg = new Message();
        msg.what = 3;
        myHandler.sendMessageDelayed(msg, 10 * 1000);
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Full screen passes type 2 and request code 2 for replay types, and request code 1
        // otherwise. onActivityResult only calls the superclass.
        switch (v.getId()) {
            case R.id.iv_full_screen:
                if (videoType == 2) {
                    startActivityForResult(FullVideoActivity.createIntent
                                    (activity, devNumber, channel, 2),
                            2);
                } else {
                    startActivityForResult(FullVideoActivity.createIntent
                                    (activity, devNumber, channel)
                            , 1);
                }
                break;
            case R.id.iv_record: //点击监听 录音器
                toggleRecord();
                break;
            case R.id.iv_voice: // 点击监听 音频
                toggleVoice();
                break;
            case R.id.surface_view: //点击 播放 视频
            case R.id.iv_play: //点击 播放 视频
                // Taps while already playing are ignored, so playPauseVideo is only ever called
                // with true from here.
                if (videoPlay) {
                    return;
                }
                playPauseVideo(!videoPlay);
                break;
        }
    }

    /**
     * The play flag must be set before the request, because the replay response only connects the
     * socket when videoPlay is true.
     */
    private void playPauseVideo(boolean newVideoPlay) {
        videoPlay = newVideoPlay;
        setPlayButtonVisibility();
        sendHideMessage();
        progressDialog.show();
        playVideoFromSeekBarProgress();
    }

    private void setPlayButtonVisibility() {
        if (videoPlay) {
            iv_play.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制 开启监听
     */
    public void toggleVoice() {
        // The flag is flipped before the request so that the toast in instructResult reports the
        // new state. If the request throws, the flag stays flipped and no status event is posted.
        try {
            voiceTag = !voiceTag;
            typeName = videoReplayUtils.mediaDataLoadForRecord
                    (String.valueOf(channel), devNumber, voiceTag,
                            VOICE, 0L, 0L, VideoReplayUtils.TYPE_NORMAL);
            updateRecordVoiceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制 开启 录音
     */
    public void toggleRecord() {
        try {
            PermissionUtils.isGrantExternalRW(getActivity());

            // Without a device number the record flag is not changed and no request is sent, but
            // the current status is still posted.
            if (!TextUtils.isEmpty(devNumber)) {
                openRecord = !openRecord;
                typeName = videoReplayUtils.mediaDataLoadForRecord
                        (String.valueOf(channel), devNumber, openRecord,
                                RECORD, 0L, 0L, VideoReplayUtils.TYPE_NORMAL);
            }
            updateRecordVoiceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a sticky IEvent with code 2200 carrying both flags, so an EventBus subscriber that
     * registers later still receives the latest record and voice state.
     */
    private void updateRecordVoiceStatus() {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("recordOpen", openRecord);
        dataMap.put("voiceOpen", voiceTag);
        EventBus.getDefault().postSticky(new IEvent(2200, dataMap));
    }

    public void setEnlargeShrinkText(boolean gridViewMode) {
        int res = gridViewMode ? R.string.ui_enlarge : R.string.ui_shrink;
        try {
            tvEnlarge.setText(CommonUtils.getString(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void replayVideoFromStart(long startTime) {
        replayVideo(startTime);
    }

    /**
     * Asks for replay from startTime to the activity's endTime with TYPE_CLOSE_OPEN, for channel
     * VideoReplayActivity.lastPosition if it is non-zero, otherwise this fragment's channel.
     * Afterwards, this channel is stored as lastPosition for the next request.
     */
    private void replayVideo(long startTime) {
        if (isFirst) {
            typeName = videoReplayUtils.mediaDataLoadForRecord
                    (String.valueOf(VideoReplayActivity.lastPosition == 0 ? channel
                                    : VideoReplayActivity.lastPosition), devNumber,
                            false, REPLAY, startTime, VideoReplayActivity.endTime, VideoReplayUtils.TYPE_CLOSE_OPEN);
        } else {
            typeName = videoReplayUtils.mediaDataLoadForRecord
                    (String.valueOf(VideoReplayActivity.lastPosition == 0 ? channel
                                    : VideoReplayActivity.lastPosition), devNumber,
                            false, REPLAY, startTime, VideoReplayActivity.endTime, VideoReplayUtils.TYPE_CLOSE_OPEN);
        }
        isFirst = false;
        VideoReplayActivity.lastPosition = channel;
    }

    private void initViewModel() {
        videoReplayUtils = new VideoReplayUtils();
        // All responses come through this one listener. Because typeName holds only the latest
        // request kind, a response is handled according to whatever was requested last.
        videoReplayUtils.setVideoInstructListener(new VideoReplayUtils.VideoInstructListener() {
            @Override
            public void instructResult(SwitchOpenOrClose response) {
                try {
                    //录音返回
                    if (typeName.equals(RECORD)) {
                        // When record is on and data is present, connect talk-back with the
                        // returned URL and token. Otherwise stop the record heartbeat, the
                        // recorder and the record socket, in that order.
                        mRecordData = response;
                        Log.e(VIDEO_FRAGMENT, "" + (openRecord ?
                                "对讲开启" : "对讲关闭"));
                        ToastUtils.showMessage(getActivity(), openRecord ?
                                "对讲开启" : "对讲关闭");
                        if (openRecord && response != null && response.getData().size() > 0) {
                            SwitchOpenOrClose.DataBean dataBean = response.getData().get(0);
                            wsUrl = dataBean.getWsUrl() + "?token=" + md5;
                            connectRecordSocket(wsUrl);
                        } else {
                            stopRecordThread = true;
                            destroyClient();
                            closeRecordConnect();
                        }
                    } else if (typeName.equals(VIDEO)) {   //视频返回
                        mVideoData = response;
                        // Connects only when the response has at least one entry. The URL adds the
                        // token, type=1 and a duration of 10 × 60 = 600.
                        if (response != null && response.getData().size() != 0) {
                            SwitchOpenOrClose.DataBean dataBean = response.getData().get(0);
                            wsUrl = dataBean.getWsUrl()
                                    + "?token=" + md5 + "&type=1&duration="
                                    + 10 * 60 + "";
                            connectSocket(wsUrl);
                        }
                    } else if (typeName.equals(VOICE)) {  //监听返回
                        mAudioData = response;
                        Log.e(VIDEO_FRAGMENT, "" + (voiceTag ?
                                "监听开启" : "监听关闭"));
                        ToastUtils.showMessage(getActivity(),
                                voiceTag ? "监听开启" : "监听关闭");
                    } else if (typeName.equals(REPLAY) || typeName.equals(REPLAY_START_STOP)) { // 设备点播回放
                        // The progress dialog is hidden even for an empty response, which then
                        // returns without connecting.
                        hidDialog();
                        if (response == null || response.getData().size() == 0) {
                            return;
                        }
                        if (videoPlay) {
                            // Clearing both flags lets the heartbeat loop run and lets decoded
                            // timestamps move the seek bar again for the new stream. When not
                            // playing, only the heartbeat flag is raised.
                            stopThread = jumpToPlaySpecificTime = false;
                            SwitchOpenOrClose.DataBean dataBean = response.getData().get(0);
                            wsUrl = dataBean.getWsUrl()
                                    + "?token=" + md5 + "&type=1&duration="
                                    + 10 * 60 + "";
                            connectSocket(wsUrl);
                        } else {
                            stopThread = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("exception in initViewModel onChanged:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void instructCloseOpen(SwitchOpenOrClose response) {
                // Called by VideoReplayUtils with a response that carries a start time. It turns
                // that into a normal open REPLAY request for this channel up to the activity's
                // endTime.
                typeName = videoReplayUtils.mediaDataLoadForRecord
                        (String.valueOf(channel), devNumber, true, REPLAY,
                                response.getStartTime(), VideoReplayActivity.endTime, VideoReplayUtils.TYPE_NORMAL);
            }
        });
    }

    /**
     * Stops the active recorder and drops the reference, so a later record session starts a new
     * one.
     */
    private void destroyClient() {
        if (audioRecordManager != null) {
            audioRecordManager.stopRecord();
            audioRecordManager = null;
        }
    }

    /**
     * Hides the surface, detaches it from its parent and releases its Surface. The release has its
     * own try so that a failure there does not undo the detaching.
     */
    public void goneSurfaceView() {
        try {
            surfaceView.setVisibility(View.GONE);
            ViewParent parent = surfaceView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(surfaceView);
            }
            try {
                surfaceView.getHolder().getSurface().release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the audio decoder and player before any packet can arrive. The codec's lifetime is
     * tied to the surface: it is created in surfaceCreated and stopped in surfaceDestroyed.
     */
    private void initParams() {
        Log.e(VIDEO_FRAGMENT, "initParams:" + channel);
        G726Util.init();
        audioReader = new AudioReader();
        audioReader.init();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                LogUtils.i(VIDEO_FRAGMENT + " surfaceCreated");
                try {
                    mediaCodecUtil = new MediaCodecUtil(surfaceHolder, frame_parent);
                    mediaCodecUtil.startCodec();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
                LogUtils.i(VIDEO_FRAGMENT + " surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                LogUtils.i(VIDEO_FRAGMENT + " surfaceDestroyed");
                stopMediaCodecUtil();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Sends a close request under REPLAY_START_STOP with the play flag already false. The response
     * branch for that kind then only raises stopThread.
     */
    private void pauseVideo() {
        try {
            videoPlay = false;
            typeName = videoReplayUtils.mediaDataLoadForRecord
                    (String.valueOf(channel), devNumber, false, REPLAY_START_STOP,
                            0L, 0L, VideoReplayUtils.TYPE_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isDataLoaded comes from the base class. Visibility changes before it is set are ignored.
        if (!isDataLoaded) {
            return;
        }
        if (isVisibleToUser) {
            Log.e(VIDEO_FRAGMENT, "setUserVisibleHint-可见:" + channel);
        } else {
            // When the page is hidden, replay types go back to the not-playing state with the play
            // button shown. The connection is closed for every type.
            if (videoType == 2) {
                //实时切换时，点击播放 回归默认是不播放
                videoPlay = false;
                iv_play.setVisibility(View.VISIBLE);
            }
            closeConnect();
            Log.e(VIDEO_FRAGMENT, "setUserVisibleHint-隐藏:" + channel);
        }
    }

    /**
     * 重新请求实时视频
     */
    private synchronized void playRealtimeVideo() {
        // Closes and reopens the live stream, sleeping one second on the calling thread between
        // the two requests. The lock is held the whole time, so other synchronized methods wait.
        try {
            pausePlayRealtimeVideo();
            try {
                LogUtils.i("playRealtimeVideo in thread:" + Thread.currentThread().getName());
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resumePlayRealtimeVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void resumePlayRealtimeVideo() {
        // Open request for live video. Its response reaches the VIDEO branch of instructResult,
        // which connects the socket.
        typeName = videoReplayUtils.mediaDataLoadForRecord
                (String.valueOf(channel), devNumber, true, VIDEO, 0L, 0L, VideoReplayUtils.TYPE_NORMAL);
    }

    private synchronized void pausePlayRealtimeVideo() {
        // Same request with the open flag false; it closes the live stream on the device side.
        typeName = videoReplayUtils.mediaDataLoadForRecord
                (String.valueOf(channel), devNumber, false, VIDEO, 0L, 0L, VideoReplayUtils.TYPE_NORMAL);
    }

    @Override
    protected void loadData() {
        Log.e(VIDEO_FRAGMENT, "loadData-开始执行网络请求:" + channel);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the stream and resets the play button, so replay needs a new
        // tap after resuming.
        closeConnect();
        videoPlay = false;
        setPlayButtonVisibility();
        Log.e(VIDEO_FRAGMENT, "onPause:" + channel);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * Raises both heartbeat flags and closes both sockets first, so no new data or heartbeats
     * arrive. Then it releases the audio reader, codec, frame buffer and recorder.
     */
    public synchronized void stopPlay() {
        stopThread = true;
        stopRecordThread = true;
        closeConnect();
        closeRecordConnect();
        try {
            if (audioReader != null) audioReader = null;
            stopMediaCodecUtil();
            if (videoBuffer != null) videoBuffer.clear();
            if (audioRecordManager != null) {
                audioRecordManager.stopRecord();
                audioRecordManager.closeRecordConnect();
                audioRecordManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from surfaceDestroyed and stopPlay. Setting the field to null makes the second call
     * do nothing.
     */
    private synchronized void stopMediaCodecUtil() {
        if (mediaCodecUtil != null) {
            mediaCodecUtil.stopCodec();
            mediaCodecUtil.renderToNull();
            mediaCodecUtil = null;
        }
    }

    /**
     * 连接 视频/音频 URL
     */
    public void connectSocket(String serverUrl) {
        // The dialog is scheduled to hide after ten seconds even if no data ever arrives. The
        // previous connection is closed before the new client replaces it.
        progressDialog.show();
        hideDialogDelay(10 * 1000);
        closeConnect();
        try {
            URI uri = new URI(serverUrl);
            socketClient = new SocketClient(uri);
            // Storing the new client in both fields is what lets decode accept its packets. After
            // a later closeConnect the fields differ and decode drops the data.
            lastSocketClient = socketClient;
            //添加监听
            socketClient.setSocketClientListener(new SocketClientListener() {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    // Each open starts a new heartbeat thread. An older thread ends because its
                    // loop requires myThread to be itself.
                    stopThread = false;
                    myThread = new Thread(new MyThread(1));
                    myThread.start();
                    LogUtils.e(VIDEO_FRAGMENT, "myRecordThread-run:启动了，看看是否发送1");
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // The first data received hides the loading dialog immediately.
                    hideDialogDelay(0);
                    decode(bytes);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.e(reason);
                    Log.e("TAG", "onClose: " + remote + " " + reason + "  " + code);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "onError: " + e.getMessage());
                }
            });
            socketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the dialog is showing at call time. The hide is posted through a Handler
     * created on the UI thread, after delay milliseconds. If getContext is not an Activity, or is
     * null, the exception is ignored.
     */
    private void hideDialogDelay(long delay) {
        if (progressDialog.isShowing()) {
            try {
                VideoFragment that = this;
                ((Activity) getContext()).runOnUiThread(() ->
                        new Handler().postDelayed(() -> {
                            if (that.progressDialog != null) {
                                that.progressDialog.hide();
                            }
                        }, delay));
            } catch (Exception e) {
            }
        }
    }

    /**
     * connectRecordSocket resets this to 1 and decodeRecord starts a recorder only while it is
     * below 2. As a result, only the first message on each record connection creates a recorder.
     */
    int count = 0;

    /**
     * 连接 录音 URL
     */
    public void connectRecordSocket(String serverUrl) {
        // Closes any earlier record connection and resets the counter, so exactly one recorder is
        // started from this connection's first message.
        closeRecordConnect();
        count = 1;
        try {
            URI uri = new URI(serverUrl);
            recordSocketClient = new SocketClient(uri);
            recordSocketClient.setSocketClientListener(new SocketClientListener() {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    // Starts the record heartbeat thread, which sends "2" through MyHandler every
                    // five seconds until closeRecordConnect raises the flag.
                    stopRecordThread = false;
                    myRecordThread = new Thread(new MyThread(2));
                    myRecordThread.start();
                    LogUtils.e(VIDEO_FRAGMENT, "myRecordThread-run:启动了，看看是否发送2");
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    decodeRecord(bytes);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.e(reason);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
            recordSocketClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭 视频/音频 连接
     */
    public synchronized void closeConnect() {
        try {
            // socketClient is nulled in finally even if close throws. The heartbeat thread sees
            // the flag after its current five-second sleep.
            if (socketClient != null) {
                socketClient.close();
            }
            stopThread = true;
            Log.e("mediaPlay", "断开--音视频连接断开了");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
        }
    }

    /**
     * 关闭 录音 连接
     */
    public synchronized void closeRecordConnect() {
        try {
            // Mirrors closeConnect for the talk-back socket. The field is always nulled, so the
            // next connectRecordSocket starts clean.
            if (recordSocketClient != null) {
                recordSocketClient.close();
            }
            stopRecordThread = true;
            Log.e("mediaPlay", "断开---录音连接");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordSocketClient = null;
        }
    }

    /**
     * 获得当前天的零时
     */
    public long getTimeMorning() {
        // Formats the current time as a local date and parses it back, which drops the time of
        // day. For example, 15:30 today becomes today's 00:00 local time in epoch milliseconds. A
        // parse failure returns 0.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String format = simpleDateFormat.format(date);
        long now = 0;
        try {
            now = simpleDateFormat.parse(format).getTime();
        } catch (ParseException e) {
            System.out.println("error:" + e);
        }
        return now;
    }

    /**
     * 处理视频音频数据
     */
    private void decode(ByteBuffer bytes) {
        // After closeConnect or a new connectSocket, the fields no longer match. Any half-built
        // frame is discarded so it cannot be mixed with data from another stream.
        if (lastSocketClient != socketClient) { //底层连接已切换
            videoBuffer.clear();
            return;
        }
        // One websocket message may hold several packets; the loop reads them back to back. Each
        // header is 5 skipped bytes, a mark/type byte, a 2-byte sequence, 6 SIM bytes, a channel
        // byte, a type/subpackage byte and an 8-byte timestamp, 24 bytes in all.
        ByteBuf buf = Unpooled.wrappedBuffer(bytes.array());
        while (buf.isReadable()) {
            if (lastSocketClient != socketClient) { //底层连接已切换
                videoBuffer.clear();
                return;
            }
            buf.skipBytes(5);
            byte m_byRes = buf.readByte();
            // The byte is sign-extended before the unsigned shift, so any byte with its top bit
            // set gives a positive mark. Example: 0xE2 gives mark 33554431, which is greater than
            // 0, and payload type 0xE2 & 0x7f = 0x62.
            int mark = m_byRes >>> 7; //标识位
            int m_byPT = m_byRes & 0x7f; //类型负载
            buf.skipBytes(2); //(8 2)序号SN
            buf.readBytes(6).array();//消息头6字节sim卡号
            buf.readByte();//(8 1)通道号
            buf.readByte();//(4+4)数据类型4+分包处理标志4
            long timeStampMillis = buf.readLong();
            // The device timestamp is shifted back by eight hours' worth of milliseconds before it
            // is compared with the replay window.
            timeStampMillis -= TimeUtils.getMillisFromHour(8);
            LogUtils.i("timeStampMillis:" + timeStampMillis);
            LogUtils.i("adas-videoj-debug timestamp date:" + TimeUtils.getSimpleTimeFull(timeStampMillis));
            LogUtils.i("startTime/endTime:" + VideoReplayActivity.startTime + "/" + VideoReplayActivity.endTime);
            LogUtils.i("timeStampMillis-startTime:" + (timeStampMillis - VideoReplayActivity.startTime));

            updateVideoSeekBar(timeStampMillis);
            if (m_byPT == 0x62) {//98为视频
                buf.readShort();//该值固定为1，保留
                buf.readShort();//节目源标识，保留为0
                // Video payload: two reserved shorts, then an unsigned 16-bit length. Exactly that
                // many bytes are appended to the frame buffer.
                int bodylength = buf.readUnsignedShort();//数据长度
                videoBuffer.writeBytes(buf.readBytes(bodylength));
                if (mark > 0) { //mark=1 最后一包
                    // 只取已写入的数据，不含缓冲区剩余容量
                    byte[] videoBytes = new byte[videoBuffer.readableBytes()];
                    // Copies only the readable bytes, so the buffer's spare capacity never reaches
                    // the codec. The buffer is then cleared for the next frame.
                    videoBuffer.readBytes(videoBytes);
                    mediaCodecUtil.onFrame(videoBytes, 0, videoBytes.length);
                    videoBuffer.clear();
                }
            } else {  //音频
                try {
                    // Audio payload length is read as a signed short. The output array is six
                    // times the input size, giving the decoder room to expand the data.
                    byte[] array = buf.readBytes(buf.readShort()).array();
                    short[] out = new short[array.length * 6];
                    //m_byPT值 6 和 7 为g711a  、g711u 音频格式   8 为g726
                    //g726 解码
                    if (m_byPT == 0x06 || m_byPT == 0x07) {
                        // Types 6 and 7 are passed to the G.711 decoder along with the type; every
                        // other non-video type goes to the G.726 decoder.
                        G726Util.g711decode(out, array, array.length, m_byPT);
                    } else {
                        G726Util.decode(out, array, array.length);
                    }
                    // Only the first 160 decoded samples of each packet are played.
                    if (out.length >= 160)
                        audioReader.playAudioTrack(out, 0, 160);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isJumpToPlaySpecificTime() {
        return jumpToPlaySpecificTime;
    }

    public void setJumpToPlaySpecificTime(boolean jumpToPlaySpecificTime) {
        this.jumpToPlaySpecificTime = jumpToPlaySpecificTime;
    }

    private void updateVideoSeekBar(long timeStampMillis) {
        // Skips while a seek is pending, and always in CarVideoActivity, where several channels
        // play side by side.
        if (isJumpToPlaySpecificTime()) {
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof CarVideoActivity) { //多路并排视频播放时取消进度的控制
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Progress is the packet time's share of the replay window. Example: start
                    // 1,000,000, end 1,400,000 and timestamp 1,300,000 give 300,000 / 400,000 =
                    // 0.75, which is 750 on a bar of max 1000. A zero-length window returns early
                    // before the division.
                    long delta;
                    delta = timeStampMillis - VideoReplayActivity.startTime;
                    LogUtils.i("adas-videoj-debug delta" + ":" + delta);
                    long total = VideoReplayActivity.endTime - VideoReplayActivity.startTime;
                    LogUtils.i("total" + ":" + total);
                    if (total == 0) {
                        return;
                    }
                    float percent = delta * 1.0f / total;
                    percent = Math.min(1, Math.max(0, percent));
                    long progress = (long) (colorfulSeekbar.getMaxProgress() * percent);
                    LogUtils.i("adas-videoj-debug progress:" + progress);
                    // The result is clamped a second time to 0..max before being set on the bar.
                    progress = Math.max(0, Math.min(colorfulSeekbar.getMaxProgress(), progress));
                    LogUtils.i("adas-videoj-debug" + " adjusted progress:" + progress);
                    colorfulSeekbar.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理录音数据
     */
    private void decodeRecord(ByteBuffer bytes) {
        try {
            ByteBuf buf = Unpooled.wrappedBuffer(bytes.array());
            // 数据未被读取，每条消息只处理一次
            if (buf.isReadable()) {
                //获取sim卡号
                if (simByte[0] == 0) {
                    // The SIM bytes sit at offset 8, the same place decode reads them (after 5 + 1
                    // + 2 bytes). They are copied only while the first byte is still 0, as it is
                    // on the fresh array.
                    System.arraycopy(buf.array(), 8, simByte, 0, 6);
                }
                // Starts talk-back with the SIM bytes and the current record socket, and marks the
                // record connection as ready.
                if (count < 2) {
                    audioRecordManager = new AudioRecordManager(simByte, recordSocketClient);
                    audioRecordManager.startRecord();
                    isRecordOpenOk = true;
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追加写入文件
     */
    private void writeFile(String path, byte[] data) {
        try {
            // Opens the file in append mode. force(true) writes the data through to storage before
            // the channel is closed.
            FileOutputStream fos = new FileOutputStream(path, true);
            FileChannel fc = fos.getChannel();
            ByteBuffer bb = ByteBuffer.wrap(data);
            fc.write(bb);
            fc.force(true);
            fc.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定义内部类
     */
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets delayed messages, such as the ten-second hide, stay queued without
         * keeping the fragment alive.
         */
        private final WeakReference<VideoFragment> fragmentWeakReference;

        private MyHandler(VideoFragment videoFragment) {
            fragmentWeakReference = new WeakReference<>(videoFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // What 1 and 2 send the heartbeat text "1" or "2" on the video or record socket,
                // and only while that socket exists. What 3 hides the top bar that sendHideMessage
                // showed.
                if (msg.what == 1) {
                    //发送视频心跳
                    Log.e(VIDEO_FRAGMENT, "在这发送心跳包1");
                    if (fragmentWeakReference.get().socketClient != null) {
                        fragmentWeakReference.get().socketClient.send("1");
                    }
                } else if (msg.what == 2) {
                    //发送录音心跳
                    Log.e(VIDEO_FRAGMENT, "在这发送心跳包2");
                    if (fragmentWeakReference.get().recordSocketClient != null) {
                        fragmentWeakReference.get().recordSocketClient.send("2");
                    }
                } else if (msg.what == 3) {
                    Log.e(VIDEO_FRAGMENT, "隐藏触控区间");
                    if (fragmentWeakReference.get().rlTopLayout != null) {
                        fragmentWeakReference.get().rlTopLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Heartbeat loop run on a background thread. Type 1 serves the video socket and type 2 the
     * record socket, and each exits when its stop flag is raised or a newer thread replaces it.
     */
    public class MyThread implements Runnable {
        private int type;

        public MyThread(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            switch (type) {
                case 1:
                    //发送视频心跳
                    while (!stopThread && myThread == Thread.currentThread()) {
                        // Sleeps five seconds, then posts to MyHandler. The socket send itself
                        // runs on the handler's thread, the UI thread on which onViewCreated
                        // created it.
                        try {
                            Thread.sleep(5000);
                            Message message = myHandler.obtainMessage();
                            message.what = 1;
                            myHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    //发送录音心跳
                    while (!stopRecordThread && myRecordThread == Thread.currentThread()) {
                        // Same five-second cycle for the record socket. It stops once
                        // stopRecordThread is true or myRecordThread points to a newer thread.
                        try {
                            Thread.sleep(5000);
                            Message message = myHandler.obtainMessage();
                            message.what = 2;
                            myHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }
}
