/*
 * Sends one open or close command for a device channel and hands the server's reply to a
 * registered listener. mediaDataLoadForRecord turns a media type and an open flag into an operator
 * type and posts it as a one-element JSON array. On the main thread, it passes the reply to
 * instructCloseOpen or instructResult depending on the request type.
 */
package com.ww.adas.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.bean.SwitchOpenOrClose;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.RetrofitUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoReplayUtils {
    /**
     * Any request type other than TYPE_CLOSE_OPEN, such as TYPE_NORMAL, sends the reply to
     * instructResult.
     */
    public static final int TYPE_NORMAL = 99999;
    public static final int TYPE_CLOSE_OPEN = 1001;
    public MutableLiveData<SwitchOpenOrClose> medeaLiveDataCloseOpen = new MutableLiveData<>();
    public MutableLiveData<SwitchOpenOrClose> medeaLiveData = new MutableLiveData<>();
    /**
     * Read when each reply arrives, not when the request is sent; if no listener is set then, the
     * reply is dropped.
     */
    private VideoInstructListener videoInstructListener;

    public void setVideoInstructListener(VideoInstructListener videoInstructListener) {
        this.videoInstructListener = videoInstructListener;
    }

    /**
     * synchronized covers only building and subscribing; the method returns the given mediaType at
     * once, and the reply arrives later.
     */
    public synchronized String mediaDataLoadForRecord(String channel, String imei, boolean open, String mediaType, long startTime, long endTime, final int mRequestType) {
        Map<String, Object> params = new HashMap<>();
        long time = new Date().getTime() / 1000;
        List<Map<String, Object>> mediaList = new ArrayList<>();
        params.put("channel", channel);
        params.put("imei", imei);
        // The times are milliseconds, sent as seconds only when both are non-zero; for example,
        // 90000 and 180000 are sent as 90 and 180.
        if (startTime != 0 && endTime != 0) {
            params.put("startTime", startTime / 1000);
            params.put("endTime", endTime / 1000);
        }
        String openOrClose = "";

        // mediaType must not be null, and an unrecognized type sends an empty operatorType.
        // "record" maps to voice.open or voice.close, and "replay_start_stop" to replay.start or
        // replay.stop.
        if (open) {
            if (mediaType.equals("video")) {
                openOrClose = "video.open";
            } else if (mediaType.equals("audio")) {
                openOrClose = "audio.open";
            } else if (mediaType.equals("record")) {
                openOrClose = "voice.open";
            } else if (mediaType.equals("replay_start_stop")) {
                openOrClose = "replay.start";
            } else if (mediaType.equals("replay")) {
                openOrClose = "replay.open";
            }
        } else {
            if (mediaType.equals("video")) {
                openOrClose = "video.close";
            } else if (mediaType.equals("audio")) {
                openOrClose = "audio.close";
            } else if (mediaType.equals("record")) {
                openOrClose = "voice.close";
            } else if (mediaType.equals("replay_start_stop")) {
                openOrClose = "replay.stop";
            } else if (mediaType.equals("replay")) {
                openOrClose = "replay.close";
            }
        }

        params.put("operatorType", openOrClose);
        // The server receives a JSON array holding this single command object.
        mediaList.add(params);

        LogUtils.e(new Gson().toJson(mediaList));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(mediaList));
        // Unix time in seconds, sent as a string with a fixed "zh" language.
        RetrofitUtil.getNetSrvice().switchVoiceOpenOrClose(time + "", "zh", body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SwitchOpenOrClose>() {
                    @Override
                    public void onSuccess(SwitchOpenOrClose data) {
                        if (data != null) {
                            if (mRequestType == TYPE_CLOSE_OPEN) {
                                // The original millisecond times, not the seconds that were sent,
                                // are copied onto the reply before the listener sees it.
                                data.setStartTime(startTime);
                                data.setEndTime(endTime);
                                if (videoInstructListener != null) {
                                    videoInstructListener.instructCloseOpen(data);
                                }
                            } else {
                                if (videoInstructListener != null) {
                                    videoInstructListener.instructResult(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Failures are only logged, and no listener method is called.
                        LogUtils.e(e);
                    }
                });

        return mediaType;

    }

    public interface VideoInstructListener {
        void instructCloseOpen(SwitchOpenOrClose response);

        void instructResult(SwitchOpenOrClose response);
    }
}
