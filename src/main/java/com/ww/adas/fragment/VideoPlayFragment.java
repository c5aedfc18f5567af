/*
 * Shows one device channel's live or replayed video and lets the user toggle listening and two-way
 * intercom for that channel. Each button asks VideoReplayViewModel to open or close a media
 * channel and stores the request type in typeName; the LiveData observer then uses typeName to
 * decide what the returned data means, usually a websocket URL to connect. Binary messages on the
 * video socket are parsed by decode into H.264-style frames for MediaCodecUtil and G.711/G.726
 * audio for AudioReader. A second socket carries intercom audio recorded by AudioRecordManager.
 * While a socket is open, a MyThread posts to MyHandler every five seconds, and MyHandler sends a
 * heartbeat on the main thread.
 */
package com.ww.adas.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.ww.adas.viewmodel.VideoReplayViewModel;
import com.ww.adas.widget.banner.uitls.MD5Util;
import com.ww.adas.widget.videoplayer.AudioReader;
import com.ww.adas.widget.videoplayer.AudioRecordManager;
import com.ww.adas.widget.videoplayer.G726Util;
import com.ww.adas.widget.videoplayer.MediaCodecUtil;
import com.ww.adas.widget.videoplayer.SocketClient;
import com.ww.adas.widget.videoplayer.SocketClientListener;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 视频播放Fragment
 */

public class VideoPlayFragment extends BaseVideoFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String INDEX_TAG = "index";
    public static final String NUMBER_TAG = "number";
    public static final String CHANNEL_TAG = "channel";
    /**
     * Values for playMode; onViewCreated picks one from the CarVideoActivity grid flag.
     */
    public static final int PLAY_MODE_GRID_VIEW = 1;       //网格视图模式
    public static final int PLAY_MODE_VIEW_PAGER = 2;      //单视频模式
    private RelativeLayout rlTopLayout;
    private TextView tv_channel_name;
    private RelativeLayout touchArea;
    private ImageView iv_record;
    private ImageView iv_voice;
    private ImageView iv_play;
    private SurfaceView surfaceView;
    private TextView tvEnlarge;
    ViewPager viewPager;
    /**
     * Sent to the view model as a string and shown after the channel label in the title.
     */
    private int channel;        //播放的视频通道
    /**
     * Position of this fragment in its host, passed back to CarVideoActivity to stop the other
     * players and to rebuild the grid.
     */
    private int index;
    private String devNumber;   //设备号码
    private int playMode = PLAY_MODE_GRID_VIEW;   //播放的模式（网格视图/VievPager模式）
    private boolean voiceTag;    //监听开关
    private boolean openRecord = false;     //对讲录音的开关
    /**
     * Toggled by the play button and cleared by onPause and stopVideoPlay; replay responses only
     * connect while it is true.
     */
    private boolean videoPlay = false;      //实时视频的开关，默认不开启
    private Thread myThread;
    private ProgressDialog progressDialog;
    private VideoReplayViewModel videoReplayViewModel;
    private AudioRecordManager audioRecordManager;
    private String md5 = "";
    private String wsUrl = "";
    private RelativeLayout frame_parent;
    /**
     * Collects the payloads of a multi-packet video frame until the packet carrying the
     * last-packet bit arrives, then is emptied.
     */
    private ByteBuf videoBuffer = Unpooled.buffer();
    private ImageView iv_full_screen;
    /**
     * Heartbeat loop flags: setting one to true makes the matching MyThread loop exit after its
     * current sleep.
     */
    private boolean stopThread = false;
    private boolean stopRecordThread = false;
    private Thread myRecordThread;
    private SocketClient socketClient;
    private SocketClient recordSocketClient;
    private MyHandler myHandler;
    /**
     * Set once the intercom recorder has been started by decodeRecord.
     */
    private boolean isRecordOpenOk;
    /**
     * Holds the string returned by the latest mediaDataLoad call; the observer compares it with
     * VIDEO, VOICE, REPLAY, RECORD and REPLAY_START_STOP to interpret each response.
     */
    private String typeName = "";

    public boolean isVoiceTag() {
        return voiceTag;
    }
    private AudioReader audioReader;

    public int getChannel() {
        return channel;
    }

    public boolean isOpenRecord() {
        return openRecord;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    private void setChannelName(String name) {
        tv_channel_name.setText(name);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments may be absent, leaving devNumber null and channel and index zero.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            devNumber = getArguments().getString(NUMBER_TAG);
            channel = getArguments().getInt(CHANNEL_TAG);
            index = getArguments().getInt(INDEX_TAG);
        }
        // Audio permission is requested up front because the intercom records from the microphone.
        PermissionUtils.verifyAudioPermissions(getActivity());
        Log.e(VIDEO_FRAGMENT, "onCreate:" + channel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, container, false);
    }

    /**
     * Can be called from socket callbacks and a delayed Handler task, so the hide is posted to the
     * UI thread; failures such as a missing context are caught and printed.
     */
    public void hidDialog() {
        try {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null)
                        progressDialog.hide();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs device number, channel and index into the arguments bundle so they survive fragment
     * re-creation.
     */
    public static VideoPlayFragment newInstance(String devNumber, int channel, int index, boolean isReplay) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(NUMBER_TAG, devNumber);
        bundle.putInt(CHANNEL_TAG, channel);
        bundle.putInt(INDEX_TAG, index);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(VIDEO_FRAGMENT, "onViewCreated:" + channel);
        FragmentActivity activity = getActivity();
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
        // A tap on the video shows the overlay again when the touch area has been hidden.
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
        // Intercom and listen buttons start hidden.
        iv_record.setVisibility(View.GONE);
        iv_voice.setVisibility(View.GONE);

        // Both host screens show the top bar; only CarVideoActivity also sets the enlarge text and
        // the play mode from its current grid state.
        if (activity instanceof VideoReplayActivity) {
            //回放界面
            ViewHelper.setViewVisibility(View.GONE, tvEnlarge);
            rlTopLayout.setVisibility(View.VISIBLE);
        } else if (activity instanceof CarVideoActivity) {
            //多视频监控界面
            ViewHelper.setViewVisibility(View.GONE, tvEnlarge);
            rlTopLayout.setVisibility(View.VISIBLE);
            CarVideoActivity carVideoActivity = (CarVideoActivity) activity;
            boolean gridViewMode = carVideoActivity.isGridViewMode();
            setEnlargeShrinkText(gridViewMode);
            setPlayMode(gridViewMode ? PLAY_MODE_GRID_VIEW : PLAY_MODE_VIEW_PAGER);
        }
        myHandler = new MyHandler(this);
        // The order matters: the handler must exist before heartbeats can be posted, and
        // initParams registers the surface callback that creates the decoder, and it must do so
        // before any video arrives.
        sendHideMessage();
        // The websocket token is the MD5 of local midnight in seconds followed by randomString, so
        // it is fixed for one calendar day and the same for every channel.
        md5 = MD5Util.md5((getTimeMorning() / 1000) + randomString);
        initParams();
        initViewModel();
        setPlayButtonVisibility();

    }

    /**
     * 发送隐藏的消息，显示相应的信息
     */
    private void sendHideMessage() {
        // Despite its name, this shows the overlay: it writes the channel title, makes the top bar
        // visible for either host and shows the touch area.
        setChannelName((CommonUtils.getString(R.string.app_channel) + channel));
        FragmentActivity activity = getActivity();
        if (activity instanceof VideoReplayActivity) {
            rlTopLayout.setVisibility(View.VISIBLE);
        } else if (activity instanceof CarVideoActivity) {
            rlTopLayout.setVisibility(View.VISIBLE);
        }
        touchArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        switch (v.getId()) {
            // The play button is visible only while stopped, so this flip normally turns playback
            // on before startPlay requests the stream.
            case R.id.iv_play:
                videoPlay = !videoPlay;
                startPlay();
                break;
            case R.id.iv_record:
                toggleRecord();
                break;
            case R.id.iv_voice:
                toggleVoice();
                break;
            case R.id.iv_full_screen:
                // Request code 1 is matched in onActivityResult to restore playback when the
                // full-screen view returns.
                startActivityForResult(FullVideoActivity.createIntent(activity, devNumber, channel), 1);
                break;
            default:
                break;
        }
    }

    /**
     * 设置“播放”按钮的显示
     */
    private void setPlayButtonVisibility() {
        // Shows exactly one of the two buttons: play while stopped, full screen while playing.
        if (videoPlay) {
            iv_play.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.VISIBLE);
        } else {
            iv_full_screen.setVisibility(View.GONE);
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换监听开关
     */
    public void toggleVoice() {
        try {
            // The flag flips before the request, so the observer's toast reads the new state.
            voiceTag = !voiceTag;
            typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(channel), devNumber, voiceTag, VOICE, 0, 0);
            updateRecordVoiceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换录音开关
     */
    public void toggleRecord() {
        try {
            // The flip and the request only happen when a device number is known, but the current
            // state is published either way.
            PermissionUtils.isGrantExternalRW(getActivity());
            if (!TextUtils.isEmpty(devNumber)) {
                openRecord = !openRecord;
                typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(channel), devNumber, openRecord, RECORD, 0, 0);
            }
            updateRecordVoiceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRecordVoiceStatus() {
        // Posted sticky so a subscriber that registers later still receives the latest intercom
        // and listen state as event 2200.
        Map<String, Object> map = new HashMap<>();
        map.put("recordOpen", openRecord);
        map.put("voiceOpen", voiceTag);
        EventBus.getDefault().postSticky(new IEvent(2200, map));
    }

    /**
     * 根据模式(全屏/网格)设置“放大/缩小”文字描述
     * @param mode true为网格视图，否者为viewPager模式
     */
    public void setEnlargeShrinkText(boolean mode) {
        // true (grid view) shows the enlarge label; false (pager view) shows the shrink label.
        int text = mode ? R.string.ui_enlarge : R.string.ui_shrink;
        try {
            tvEnlarge.setText(CommonUtils.getString(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从指定的时间开始播放视频
     *
     * @param startTime
     */
    private void replayVideoFromStart(long startTime) {
        // Delegates to replayVideo with the same start time.
        replayVideo(startTime);
    }
    private static final String VIDEO_FRAGMENT = "VideoFragment";
    /**
     * 开始回放视频
     *
     * @param startTime
     */
    private void replayVideo(long startTime) {
        //先关闭此通道的"回看",再重新打开.
        typeName = videoReplayViewModel.mediaDataLoad((VideoReplayActivity.lastPosition == 0 ? String.valueOf(channel) : String.valueOf
                (VideoReplayActivity.lastPosition)), devNumber, false, REPLAY, startTime, VideoReplayActivity.endTime);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(
                channel), devNumber, true, REPLAY, startTime, VideoReplayActivity.endTime);
        VideoReplayActivity.lastPosition = channel;
    }
    /**
     * Request type strings given to mediaDataLoad and matched against typeName in the observer.
     */
    private static final String VIDEO = "video";
    private static final String VOICE = "audio";
    private static final String REPLAY = "replay";
    private static final String RECORD = "record";
    private static final String REPLAY_START_STOP = "replay_start_stop";
    private void initViewModel() {
        // The view model is scoped to this fragment, so each channel's fragment has its own
        // LiveData and responses.
        videoReplayViewModel = ViewModelProviders.of(this).get(VideoReplayViewModel.class);
        videoReplayViewModel.medeaLiveData.observe(this, new Observer<SwitchOpenOrClose>() {
            @Override
            public void onChanged(@Nullable SwitchOpenOrClose data) {
                try {
                    // The intercom socket opens only when the state is now on and the response has
                    // at least one item; otherwise the recorder, its heartbeat and its socket are
                    // all shut down.
                    if (typeName.equals(RECORD)) {
                        Log.e(VIDEO_FRAGMENT, openRecord ? "对讲开启" : "对讲关闭");
                        ToastUtils.showMessage(getActivity(), openRecord ? "对讲开启" : "对讲关闭");
                        if (openRecord && data != null && data.getData().size() > 0) {
                            SwitchOpenOrClose.DataBean item = data.getData().get(0);
                            wsUrl = item.getWsUrl() + "?token=" + md5;
                            connectRecordSocket(wsUrl);
                        } else {
                            stopRecordThread = true;
                            destroyClient();
                            closeRecordConnect();
                        }
                    } else if (typeName.equals(VIDEO)) {
                        //视频通道返回
                        if (data != null && data.getData().size() != 0) {
                            SwitchOpenOrClose.DataBean item = data.getData().get(0);
                            wsUrl = item.getWsUrl() + "?token=" + md5;
                            connectSocket(wsUrl);
                        }
                    } else if (typeName.equals(VOICE)) {
                        //声音通道返回
                        Log.e(VIDEO_FRAGMENT, voiceTag ? "监听开启" : "监听关闭");
                        ToastUtils.showMessage(getActivity(), voiceTag ? "监听开启" : "监听关闭");
                    } else if (typeName.equals(REPLAY) || typeName.equals(REPLAY_START_STOP)) {
                        //回看通道
                        hidDialog();
                        // Replay data connects only while videoPlay is set; a response arriving
                        // after playback stopped just stops the heartbeat loop.
                        if (data != null && data.getData().size() != 0) {
                            if (videoPlay) {
                                stopThread = false;
                                SwitchOpenOrClose.DataBean item = data.getData().get(0);
                                wsUrl = item.getWsUrl() + "?token=" + md5;
                                connectSocket(wsUrl);
                            } else {
                                stopThread = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("exception in initViewModel onChanged:" + e.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * Stops the intercom recorder and drops it, so a later intercom response creates a new one.
     */
    private void destroyClient() {
        if (audioRecordManager != null) {
            audioRecordManager.stopRecord();
            audioRecordManager = null;
        }

    }

    /**
     * Hides the surface, detaches it from its parent and releases its Surface; each step's
     * exception is caught so the others still run.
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

    private void initParams() {
        Log.e(VIDEO_FRAGMENT, "initParams:" + channel);
        // The audio codec tables and the audio output are prepared once per view, before any audio
        // packet can reach decode.
        G726Util.init();
        audioReader = new AudioReader();
        audioReader.init();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                LogUtils.i("VideoFragment surfaceCreated");
                try {
                    // The decoder is bound to this surface as soon as it exists; frames parsed
                    // before then have no decoder to go to.
                    mediaCodecUtil = new MediaCodecUtil(holder, frame_parent);
                    mediaCodecUtil.startCodec();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                LogUtils.i("VideoFragment surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                LogUtils.i("VideoFragment surfaceDestroyed");
                // Destroying the surface also stops and drops the decoder, so a recreated surface
                // gets a fresh one.
                stopMediaCodecUtil();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In grid mode the host rebuilds the grid around this index; in pager mode this fragment
        // asks for live video again.
        if (requestCode == 1) {
            Log.e(VIDEO_FRAGMENT, "onActivityResult:" + channel);
            FragmentActivity activity = getActivity();
            if (activity instanceof CarVideoActivity) {
                CarVideoActivity carVideoActivity = (CarVideoActivity) activity;
                if (carVideoActivity.isGridViewMode()) {
                    carVideoActivity.initGridViewMode(index);
                } else {
                    resumePlayRealtimeVideo();
                }

            }
        }
    }

    private void playVideoFromSeekBarProgress() {

    }

    /**
     * 暂停视频播放
     */
    private void pauseVideo() {
        try {
            videoPlay = false;
            typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(channel), devNumber, false, REPLAY_START_STOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public synchronized void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are ignored until the base class flag isDataLoaded is set; after
        // that, becoming hidden closes the video socket.
        if (!isDataLoaded) {
            return;
        }
        if (!isVisibleToUser) {
            closeConnect();
        }
    }

    /**
     * 播放实时视频
     */
    private synchronized void playRealtimeVideo() {
        try {
            resumePlayRealtimeVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sends the open request; the socket connection happens later in the observer when the
     * VIDEO response arrives.
     */
    private synchronized void resumePlayRealtimeVideo() {
        typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(channel), devNumber, true, VIDEO, 0, 0);
    }

    /**
     * 暂停实时视频
     */
    private synchronized void pausePlayRealtimeVideo() {
        typeName = videoReplayViewModel.mediaDataLoad(String.valueOf(channel), devNumber, false, VIDEO, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the play state and closes the video socket; the intercom
        // socket is left to stopPlay or the intercom toggle.
        videoPlay = false;
        setPlayButtonVisibility();
        closeConnect();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down both sockets, the heartbeats, the decoder and the recorder when the fragment
        // is destroyed.
        stopPlay();
    }

    public void startPlay() {
        // Stops the other players in CarVideoActivity so only this index streams at once.
        if (getContext() instanceof CarVideoActivity) {
            ((CarVideoActivity) getContext()).stopOtherVideo(index);
        }
        progressDialog.show();
        setPlayButtonVisibility();
        playRealtimeVideo();
        // The dialog is hidden after 15 seconds at most; the first video message, a close or an
        // error hides it sooner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidDialog();
            }
        }, 15000);
    }

    public void stopVideoPlay() {
        videoPlay = false;
        setPlayButtonVisibility();
        closeConnect();
    }

    public boolean isVideoPlay() {
        return videoPlay;
    }

    /**
     * 停止播放
     */
    public synchronized void stopPlay() {
        // Both loop flags are set before the sockets close, so neither heartbeat thread sends
        // again after it wakes.
        stopThread = true;
        stopRecordThread = true;
        closeConnect();
        closeRecordConnect();
        try {

            // Dropping audioReader makes any later audio packet in decode fail inside its catch
            // instead of playing.
            if (audioReader != null) {
                audioReader = null;
            }
            stopMediaCodecUtil();
            if (videoBuffer != null) {
                videoBuffer.clear();
            }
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
     * stopCodec runs before renderToNull, and the field is cleared so repeated calls do nothing.
     */
    private synchronized void stopMediaCodecUtil() {
        if (mediaCodecUtil != null) {
            mediaCodecUtil.stopCodec();
            mediaCodecUtil.renderToNull();
            mediaCodecUtil = null;
        }
    }


    private MediaCodecUtil mediaCodecUtil;

    public void connectSocket(String url) {

        // Any previous video socket is closed first, so the fragment holds at most one video
        // connection.
        closeConnect();
        try {
            URI uri = new URI(url);
            socketClient = new SocketClient(uri);
            socketClient.setSocketClientListener(new SocketClientListener() {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // Each open clears the stop flag and starts a fresh type 1 heartbeat thread;
                    // an older thread quits because myThread no longer refers to it.
                    stopThread = false;
                    myThread = new Thread(new MyThread(1));//创建一个线程
                    myThread.start();//开启线程
                    LogUtils.e(VIDEO_FRAGMENT, "myRecordThread-run:启动了，看看是否发送1");
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    // The first data received ends the loading dialog.
                    hidDialog();
                    decode(bytes);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    LogUtils.e(reason);
                    hidDialog();
                }

                @Override
                public void onError(Exception ex) {
                    ex.printStackTrace();
                    hidDialog();
                }
            });
            // Connects without waiting; the listener methods run later on the socket's own thread.
            socketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reset to 1 on each intercom connection so only the first message on that connection starts a
     * recorder.
     */
    int count = 0;

    public void connectRecordSocket(String url) {
        closeRecordConnect();
        count = 1;
        try {
            URI uri = new URI(url);
            recordSocketClient = new SocketClient(uri);
            recordSocketClient.setSocketClientListener(new SocketClientListener() {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    stopRecordThread = false;
                    myRecordThread = new Thread(new MyThread(2));//创建一个线程
                    myRecordThread.start();//开启线程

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
                public void onError(Exception ex) {
                    ex.printStackTrace();
                }
            });
            // Waits for the handshake before returning, so onOpen has already started the type 2
            // heartbeat by the time this call ends.
            recordSocketClient.connectBlocking();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * socketClient is cleared in finally even if close throws, and stopThread ends the type 1
     * heartbeat.
     */
    public synchronized void closeConnect() {
        try {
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
     * Same teardown as closeConnect, for the intercom socket and the type 2 heartbeat.
     */
    public synchronized void closeRecordConnect() {
        try {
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
     * Formats the current time as yyyy-MM-dd in the default zone and parses it back, which yields
     * the epoch millis of local midnight today; a parse failure returns 0.
     */
    public long getTimeMorning() {
        long timeMorning = 0;
        Date today = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        formatter.setTimeZone(TimeZone.getDefault());

        String dateString = formatter.format(today);

        try {

            Date morning = formatter.parse(dateString);

            timeMorning = morning.getTime();

        } catch (ParseException e) {
            System.out.println("error:" + e);
        }

        return timeMorning;
    }

    /**
     * Appended to the midnight-seconds value before hashing into the websocket token.
     */
    private static final String randomString = "YOUR_TOKEN_SALT";
    /**
     * SIM bytes taken from the first intercom message and passed to AudioRecordManager.
     */
    private byte[] simByte = new byte[6];

    private void decode(ByteBuffer bytes) {
        try {

            // One websocket message may hold several packets; the loop reads them one after
            // another until the buffer is used up.
            byte[] content = bytes.array();
            ByteBuf wrappedBuffer = Unpooled.wrappedBuffer(content);
            while (wrappedBuffer.isReadable()) {
                // Each packet starts with a 24-byte header: 5 bytes skipped, one type byte, 2
                // bytes skipped, 6 SIM bytes, 2 single bytes and an 8-byte long.
                wrappedBuffer.skipBytes(5);                  //帧头起始位 5字节(跳过)
                byte type_num = wrappedBuffer.readByte();               //数据类型

                // The top bit of the type byte marks the last packet of a frame and the low seven
                // bits give the type. Example: 0xE2 gives last set and type 0x62 = 98, so the
                // video frame is complete; 0x62 gives type 98 with the frame still open.
                int last = type_num >>> 7;
                int type = type_num & 0x7F;
                wrappedBuffer.skipBytes(2);                  //通道+数据类型 2字节(跳过)
                wrappedBuffer.readBytes(6).array(); //SIM 6字节
                wrappedBuffer.readByte();                   //数据时间戳(跳过)
                wrappedBuffer.readByte();
                wrappedBuffer.readLong();
                TimeUtils.getMillisFromHour(8);
                // Video packets carry two interval shorts and an unsigned 16-bit length, so their
                // payload starts 30 bytes into the packet.
                if (type == 98) {
                    int lastIFrameInterval = wrappedBuffer.readShort();
                    int lastFrameInterval = wrappedBuffer.readShort();
                    //数据长度
                    int lengh = wrappedBuffer.readUnsignedShort();          //2字节
                    // Payloads are appended until the last-packet bit is seen; then the whole
                    // frame is copied out, decoded and the buffer emptied for the next frame.
                    videoBuffer.writeBytes(wrappedBuffer.readBytes(lengh));
                    if (last > 0) {
                        byte[] byteArray = new byte[videoBuffer.readableBytes()];
                        videoBuffer.readBytes(byteArray);
                        mediaCodecUtil.onFrame(byteArray, 0, byteArray.length);
                        videoBuffer.clear();
                    }
                    continue;
                } else {
                    // Audio packets have a 16-bit length right after the header, so their payload
                    // starts 26 bytes in.
                    int lengh = wrappedBuffer.readShort();          //2字节
                    byte[] data = wrappedBuffer.readBytes(lengh).array();
                    // The sample buffer is six times the payload size; types 6 and 7 go through
                    // the G.711 decoder and any other type through G.726.
                    short[] lin = new short[data.length * 6];
                    if (type == 6 || type == 7) {
                        G726Util.g711decode(lin, data, data.length, type);
                    } else {
                        G726Util.decode(lin, data, data.length);
                    }
                    // Each packet writes 160 samples to the audio track. Example: an 80-byte
                    // payload gets a 480-sample buffer, of which the first 160 are played.
                    audioReader.playAudioTrack(lin, 0, 160);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decodeRecord(ByteBuffer bytes) {
        try {
            byte[] content = bytes.array();
            ByteBuf wrappedBuffer = Unpooled.wrappedBuffer(content);

            if (wrappedBuffer.isReadable()) {
                // The SIM is copied from byte offset 8, which is the same position as in decode (5
                // + 1 + 2). It is only copied while the first byte is still zero, so a value
                // captured earlier is kept.
                if (simByte[0] == 0) {
                    System.arraycopy(wrappedBuffer.array(), 8, simByte, 0, 6);
                }
                // count is 1 after connectRecordSocket, so the first message creates and starts
                // the recorder on this socket and raises count to 2; later messages only pass this
                // check again after a reconnect.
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
     * Heartbeat timer: type 1 serves the video socket and type 2 the intercom socket. The real
     * send happens in MyHandler on the thread that created it.
     */
    public class MyThread implements Runnable {
        private int type = 1;

        public MyThread(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            switch (type) {
                case 1:
                    // 每5秒发送一次音视频连接的心跳包
                    while (!stopThread && myThread == Thread.currentThread()) {
                        try {
                            Thread.sleep(5000);//线程休眠

                            Message message = myHandler.obtainMessage();
                            message.what = 1;
                            myHandler.sendMessage(message);

                        } catch (InterruptedException e) {
                            // An interrupt is only printed and the loop goes on, so stopping it
                            // relies on the flag or on replacing the stored thread.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // 每5秒发送一次录音连接的心跳包
                    while (!stopRecordThread && myRecordThread == Thread.currentThread()) {
                        try {
                            Thread.sleep(5000);//线程休眠
                            Message message = myHandler.obtainMessage();
                            message.what = 2;
                            myHandler.sendMessage(message);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds the fragment weakly, so pending heartbeat messages do not keep a closed fragment in
     * memory. It is created in onViewCreated, so messages are handled on that thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<VideoPlayFragment> fragmentWeakReference;

        private MyHandler(VideoPlayFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Message 1 sends "1" on the video socket and message 2 sends "2" on the intercom
                // socket, each only while that socket is still set.
                if (msg.what == 1) {
                    Log.e(VIDEO_FRAGMENT, "在这发送心跳包1");
                    if (fragmentWeakReference.get().socketClient != null)
                        fragmentWeakReference.get().socketClient.send("1");
                } else if (msg.what == 2) {
                    Log.e(VIDEO_FRAGMENT, "在这发送心跳包2");
                    if (fragmentWeakReference.get().recordSocketClient != null)
                        fragmentWeakReference.get().recordSocketClient.send("2");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
