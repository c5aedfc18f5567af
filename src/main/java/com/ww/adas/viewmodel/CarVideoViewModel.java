/*
 * Loads a device's details and address from the network and renames a camera. Each outcome is
 * published through public LiveData fields that a screen observes. Each request runs on the IO
 * scheduler and its result is handled on the main thread, which lets the handlers call setValue.
 * The device details also yield a one-line status text built from a status code, the time since
 * the last status, and a location type code. Failed requests are ignored or only logged, so the
 * fields keep their previous values.
 */
package com.ww.adas.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.App;
import com.ww.adas.R;
import com.ww.adas.bean.ChannelResult;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.net.utils.BaseObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.utils.LanguageUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CarVideoViewModel extends BaseViewModel {

    public MutableLiveData<DeviceDetailBean> deviceData = new MutableLiveData<>();
    /**
     * True when the detail response's status object contains an accStatus key at all, whatever
     * that key's value.
     */
    public MutableLiveData<Boolean> hasAccStatus = new MutableLiveData<>();
    public MutableLiveData<Boolean> changeCamera = new MutableLiveData<>();
    /**
     * Starts false in the constructor and is not changed by this class's methods.
     */
    public MutableLiveData<Boolean> isPlay = new MutableLiveData<>();
    public MutableLiveData<String> devAddress = new MutableLiveData<>();
    /**
     * Holds the composed line of status label, elapsed time and location label built in
     * getCarData.
     */
    public MutableLiveData<String> deviceStatusLiveData = new MutableLiveData<>();

    public CarVideoViewModel(@NonNull Application application) {
        super(application);
        // setValue requires the main thread, so the view model must be created there.
        isPlay.setValue(false);
    }


    public void requestAddress(String imei) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // Sends the system language, unlike getCarData, which sends only zh or en.
        params.put("lang", LanguageUtil.getSystemLanguage());
        RetrofitUtil.getNetSrvice().getDeviceAddress(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered at subscribe time, before any response arrives.
                addDisposable(d);
            }

            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    if (body != null) {
                        // A ResponseBody can be consumed only once, so its text is read once and
                        // kept in result.
                        String result = body.string();
                        LogUtils.e("接口详情----:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a non-empty gpsAddress is published; a missing or empty field
                            // leaves devAddress unchanged.
                            if (jsonObject.has("gpsAddress")) {
                                String address = jsonObject.getString("gpsAddress");
                                if (!TextUtils.isEmpty(address))
                                    devAddress.postValue(address);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so devAddress keeps the last address.
            @Override
            public void onFailure(String e) {

            }
        });
    }


    public void getCarData(String imei) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // mapType is always sent as "1"; lang is "zh" when isInnerAppChina() is true, otherwise
        // "en".
        map.put("mapType", String.valueOf(1));
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");

        RetrofitUtil.getNetSrvice().getDeviceInfoBody(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            if (body != null) {
                                String result = body.string();
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The two objects are treated as alternatives: the resultBean
                                    // text is shown as a toast only when deviceStatusBean is
                                    // absent.
                                    if (jsonObject.has("deviceStatusBean")) {
                                        JSONObject object = jsonObject.getJSONObject("deviceStatusBean");
                                        // Only the key's presence counts, so an accStatus holding
                                        // false still yields true.
                                        boolean hasAccStatus = object.has("accStatus");
                                        CarVideoViewModel.this.hasAccStatus.setValue(hasAccStatus);
                                    } else if (jsonObject.has("resultBean")) {
                                        JSONObject object = jsonObject.getJSONObject("resultBean");
                                        String toastStr = object.getString("result");
                                        ToastUtils.show(App.getContext(), toastStr);
                                    }
                                    // The whole response is mapped with Gson regardless of which
                                    // branch ran above.
                                    DeviceDetailBean data = new Gson().fromJson(result, DeviceDetailBean.class);
                                    if (data != null) {
                                        // deviceData is set before the status line is built, so
                                        // its observers receive the bean even if composing the
                                        // text then throws.
                                        deviceData.setValue(data);
                                        String status = "";
                                        status += getDeviceStatus(data.getDeviceStatusBean().getStatus(), data.getDeviceStatusBean().getSpeed());
                                        String statusTime = getDeviceTime(data.getDeviceStatusBean().getStatusTime());
                                        String statusAndTime = status + " " + statusTime;
                                        Long timeLong = data.getDeviceStatusBean().getGpsTime();
                                        // The elapsed time joins with a middle dot only when
                                        // non-empty. For example, status 1, speed 60, 90 seconds
                                        // ago and location type 1 give "S1 60km/h·1M30S L1". Here
                                        // S1, M, S and L1 stand for the device_status_1, minute,
                                        // second and locationType_1 strings.
                                        status += (TextUtils.isEmpty(statusTime)) ? "" : "·" + statusTime;
                                        String locationType = getLocationType(data.getDeviceStatusBean().getLocationType());
                                        // The space is added even when the location label is
                                        // empty, leaving a trailing space.
                                        status += " " + locationType;
                                        deviceStatusLiveData.setValue(status);
                                    }

                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }


    public void modifyCameraName(String nameStr, String cameraIdStr) {
        // Unix time in seconds, sent as a string with a fixed "zh" language.
        long millis = System.currentTimeMillis();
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
                        // The success toast text is fixed in code, not taken from a string
                        // resource.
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
     * statusTime is in milliseconds; the result is the elapsed time in at most its two largest
     * units, built from the day, hour, minute and second strings.
     */
    private String getDeviceTime(long statusTime) {
        // Integer division truncates, so anything under one second gives 0 and an empty result.
        long diffTime = (System.currentTimeMillis() - statusTime) / 1000;
        if (diffTime == 0)
            return "";
        // hour is the total number of hours; min and sec are the remainder within the hour
        long hour = diffTime / (60 * 60);
        // For example, 90000 s gives hour 25 and day 1, and the first branch shows 1 day plus 25 %
        // 24 = 1 hour.
        long day = hour / 24;
        // For example, 3725 s gives hour 1, min 62 - 60 = 2 and sec 3725 - 3600 - 120 = 5.
        long min = diffTime / 60 - hour * 60;
        long sec = diffTime - hour * 60 * 60 - min * 60;
        // A negative difference, from a statusTime later than now, skips every branch and returns
        // an empty string.
        if (diffTime > 0) {

            if (hour > 0) {
                if (day > 0) {
                    return (day + App.getStringRes(R.string.day)) + ((hour % 24) + App.getStringRes(R.string.hour));
                } else {
                    // Under a day, hours and minutes are shown and seconds are dropped, so 3725 s
                    // gives 1 hour 2 minutes.
                    return (hour + App.getStringRes(R.string.hour)) + (min + App.getStringRes(R.string.minute));
                }
            } else if (min > 0) {
                // Under an hour, minutes and seconds are shown, so 90 s gives 1 minute 30 seconds.
                return (min + App.getStringRes(R.string.minute)) + (sec + App.getStringRes(R.string.second));
            } else
                return (sec + App.getStringRes(R.string.second));
        }
        return "";
    }

    /**
     * Only codes 0, 1, 2 and 4 have labels; 3 or any other code gives an empty string.
     */
    private String getLocationType(int locationType) {
        String locationStr = "";
        switch (locationType) {
            case 0:
                locationStr = App.getStringRes(R.string.locationType_0);
                break;
            case 1:
                locationStr = App.getStringRes(R.string.locationType_1);
                break;
            case 2:
                locationStr = App.getStringRes(R.string.locationType_2);
                break;
            case 4:
                locationStr = App.getStringRes(R.string.locationType_4);
                break;
            default:
                break;
        }
        return locationStr;
    }

    /**
     * Only code 1 appends the speed, so speed 60 adds " 60km/h" after the label. Codes other than
     * 0, 1, 10, 20 and 30 give an empty string.
     */
    private String getDeviceStatus(int status, int speed) {
        String statusStr = "";
        switch (status) {
            case 0:
                statusStr = App.getStringRes(R.string.device_status_0);
                break;
            case 1:
                statusStr = App.getStringRes(R.string.device_status_1) + " " + speed + "km/h";
                break;
            case 10:
                statusStr = App.getStringRes(R.string.device_status_2);
                break;
            case 20:
                statusStr = App.getStringRes(R.string.device_status_3);
                break;
            case 30:
                statusStr = App.getStringRes(R.string.device_status_4);
                break;
            default:
                break;
        }
        return statusStr;
    }

}
