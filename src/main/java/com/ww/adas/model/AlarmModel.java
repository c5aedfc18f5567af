/*
 * Requests alarm data from the server: getAlarmOption fetches the alarm option set, and
 * getAlarmListData fetches one page of alarm details, filtered by type, type ids and text. Each
 * request runs through RxHelper.observableIO2Main with a ProgDiagObserver, and results reach the
 * caller only through the given OnHttpResultListener. On failure both methods only log the
 * message, so the listener is not called and the caller gets no callback.
 */
package com.ww.adas.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.LanguageUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class AlarmModel extends BaseModel {

    public AlarmModel(Context context) {
        super(context);
    }

    public void getAlarmOption(final com.ww.adas.net.callback.OnHttpResultListener onHttpResultListener) {
        Map<String, String> map = new HashMap<>();
        Acache.get().getString("accountId");
        // Seconds since the epoch.
        map.put("v", (new Date().getTime() / 1000 + ""));
        // The language parameter is zh when LanguageUtil.isInnerAppChina() holds and en otherwise.
        map.put("lang", LanguageUtil.isInnerAppChina() ? "zh" : "en");
        LogUtils.e("接口参数 ：" + new Gson().toJson(map));
        RetrofitUtil.getNetSrvice().getAlarmOption(map).compose(RxHelper.observableIO2Main(context)).subscribe(new ProgDiagObserver<ResponseBody>(context, false) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                if (responseBody != null) {
                    try {
                        // responseBody.string() reads the body stream once; an I/O failure there
                        // lands in the outer catch.
                        String result = responseBody.string();
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                // The data member is read as text and parsed again, so the
                                // listener receives the inner object; a missing member or bad JSON
                                // is caught below and the listener is not called.
                                JSONObject jsonObject = new JSONObject(result);
                                String data = jsonObject.getString("data");
                                JSONObject dataObject = new JSONObject(data);
                                onHttpResultListener.onResult(dataObject);
                                LogUtils.e("接口详情----:");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            //返回接口连接早错误
            @Override
            public void onFailure(String msg) {
                LogUtils.e("getDeviceInfo ==>" + msg);
            }
        });
    }

    /**
     * Empty values of alarmType, alarmTypeIds and text are left out of the query.
     */
    public void getAlarmListData(int page, String alarmType, String alarmTypeIds, String text, final OnHttpResultListener onHttpResultListener) {
        // Page size is fixed at 20 and deviceToken comes from Acache; for page 2 with only
        // alarmType "3" set, the query ends currentPage=2&pageSize=20&isTakeSub=1&alarmType=3.
        String url = "/rest/app/adas/alarm/detail/list/v2?deviceToken=" + Acache.get().getString("deviceToken") + "&currentPage=" + page + "&pageSize=20&isTakeSub=1";
        if (!TextUtils.isEmpty(alarmType)) {
            url += "&alarmType=" + alarmType;
        }
        if (!TextUtils.isEmpty(alarmTypeIds)) {
            url += "&alarmTypeIds=" + alarmTypeIds;
        }
        if (!TextUtils.isEmpty(text)) {
            // Text is URL-encoded, so spaces or '&' in it stay part of the value.
            url += "&content=" + Uri.encode(text);
        }
        LogUtils.e("接口参数 ：" + new Gson().toJson(url));
        RetrofitUtil.getNetSrvice().getNewAlarmList(url).compose(RxHelper.observableIO2Main(context)).subscribe(new ProgDiagObserver<NewAlarmInfo>(context, false) {
            @Override
            public void onSuccess(NewAlarmInfo alarmInfo) {
                // A null body or null data produces no callback.
                if (alarmInfo != null && alarmInfo.getData() != null) {
                    onHttpResultListener.onResult(alarmInfo);
                }
            }

            //返回接口连接早错误
            @Override
            public void onFailure(String msg) {
                LogUtils.e("getDeviceInfo ==>" + msg);
            }
        });
    }
}
