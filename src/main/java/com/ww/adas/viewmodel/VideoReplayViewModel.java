/*
 * Loads recorded video lists, sends media open and close commands, and renames cameras for one
 * screen, publishing results through public LiveData fields. Each request runs on the IO scheduler
 * and is handled on the main thread. Failures are only logged, or for a rename turned into a false
 * changeCamera value, so the other fields keep their previous values.
 */
package com.ww.adas.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.App;
import com.ww.adas.bean.ChannelResult;
import com.ww.adas.bean.QueryVideoBean;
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

public class VideoReplayViewModel extends BaseViewModel {

    /**
     * Holds the latest list from QueryVideoBean.
     */
    public MutableLiveData<List<QueryVideoBean.DataBean>> listMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the latest non-null command reply from mediaDataLoad.
     */
    public MutableLiveData<SwitchOpenOrClose> medeaLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasAccStatus = new MutableLiveData<>();
    /**
     * Starts false in the constructor and is not changed by this class's methods.
     */
    public MutableLiveData<Boolean> isPlay = new MutableLiveData<>();
    public MutableLiveData<Boolean> changeCamera = new MutableLiveData<>();

    public VideoReplayViewModel(@NonNull Application application) {
        super(application);
        // setValue requires the main thread, so the view model must be created there.
        isPlay.setValue(false);
    }

    public void modifyCameraName(String nameStr, String cameraIdStr) {
        long millis = System.currentTimeMillis();
        // Unix time in seconds, sent as a string with a fixed "zh" language.
        long time = millis / 1000;
        // Gson serializes this raw Map as a JSON object with name and id keys.
        Map map = new HashMap<>();
        map.put("name", nameStr);
        map.put("id", cameraIdStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().modifyCameraName(time + "", "zh", requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChannelResult>() {
                    @Override
                    public void onSuccess(ChannelResult data) {
                        // Each outcome sets changeCamera: true here and false on failure, so a
                        // screen can react to both.
                        changeCamera.setValue(true);
                        ToastUtils.showMessage(App.getApp(), "修改成功");
                    }

                    @Override
                    public void onFailure(String e) {
                        changeCamera.setValue(false);
                        LogUtils.e("setInstruction ==>" + e);
                    }
                });
    }

    /**
     * Times are sent as given; the v parameter is the current Unix time in seconds. An empty
     * result list is published too, so observers drop the previous range's list.
     */
    public void QueryVideoBean(String imei, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("v", new Date().getTime() / 1000 + "");
        params.put("lang", "zh");
        RetrofitUtil.getNetSrvice().getVideoList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<QueryVideoBean>() {
            @Override
            public void onSuccess(QueryVideoBean data) {
                // A null response publishes nothing, and the previous list stays.
                if (data != null) {
                    // A null data list would throw in the observer.
                    listMutableLiveData.setValue(data.getData());
                }
            }

            @Override
            public void onFailure(String e) {
                // Failures are only logged, so listMutableLiveData keeps the previous range's
                // list.
                LogUtils.e("setInstruction ==>" + e);
            }
        });
    }


    /**
     * Builds the same one-command request as VideoReplayUtils.mediaDataLoadForRecord, but
     * publishes the reply to medeaLiveData instead of calling a listener. It returns the given
     * mediaType before the reply arrives.
     */
    public synchronized String mediaDataLoad(String channel, String imei, boolean open, String mediaType, long startTime, long endTime) {
        Map<String, Object> params = new HashMap<>();
        long time = new Date().getTime() / 1000;
        List<Map<String, Object>> mediaList = new ArrayList<>();
        params.put("channel", channel);
        params.put("imei", imei);
        // The times are milliseconds, sent as seconds only when both are non-zero; for example,
        // 90000 and 180000 become 90 and 180.
        if (startTime != 0 && endTime != 0) {
            params.put("startTime", startTime / 1000);
            params.put("endTime", endTime / 1000);
        }
        String openOrClose = "";

        // mediaType must not be null, and an unknown type sends an empty operatorType; for
        // example, open true with "record" sends voice.open.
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
        // The body is a JSON array holding this one command object.
        mediaList.add(params);

        LogUtils.e(new Gson().toJson(mediaList));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(mediaList));
        RetrofitUtil.getNetSrvice().switchVoiceOpenOrClose(time + "", "zh", body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SwitchOpenOrClose>() {
                    @Override
                    public void onSuccess(SwitchOpenOrClose data) {
                        if (data != null) {
                            // postValue hands delivery to the main thread, so when replies arrive
                            // in quick succession, observers may see only the latest one.
                            medeaLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        // Failures are only logged, and medeaLiveData keeps its last reply.
                        LogUtils.e(e);
                    }
                });

        return mediaType;

    }
}
