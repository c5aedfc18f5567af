/*
 * Loads data for the home screen: long-alarm switches, a risk list, alarm statistics and vehicle
 * statistics. Each public method sends one request through RxHelper.observableIO2Main and a
 * ProgDiagObserver, and only a response that passes that method's checks reaches the
 * OnHttpResultListener; failures are just logged. getLongAlarmSetting takes no listener and
 * instead writes its result into the shared Acache, where other code can read it back by key.
 */
package com.ww.adas.model;

import android.content.Context;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.AlarmTypeBean;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.RiskListData;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;

import java.lang.reflect.Array;
import java.util.List;

public class HomeModel extends BaseModel {

    public HomeModel(Context context) {
        super(context);
    }

    /**
     * 长时间报警设置
     */
    public void getLongAlarmSetting() {
        // Each returned alarm type is cached as a boolean under "LongAlarm" plus its id, for
        // example "LongAlarm5" for id 5.
        RetrofitUtil.getNetSrvice().getLongAlarmType()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AlarmTypeBean>(context, false) {
                    @Override
                    public void onSuccess(AlarmTypeBean alarmTypeModel) {
                        if (alarmTypeModel != null) {
                            List<AlarmTypeBean.AlarmType> alarmTypeList = alarmTypeModel.getBeanList();
                            // A null model, or a missing or empty list, writes nothing, so values
                            // cached by an earlier call stay as they were.
                            if (alarmTypeList == null || alarmTypeList.isEmpty()) {
                                return;
                            }
                            for (int i = 0; i < alarmTypeList.size(); i++) {
                                AlarmTypeBean.AlarmType alarmType = alarmTypeList.get(i);
                                Acache.get().setCache("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e("getAlarmTypes ==>" + message);
                    }
                });
    }

    public void getRiskData(final OnHttpResultListener onHttpResultListener) {
        // The account name stored in Acache goes into the v parameter, and the language is fixed
        // to zh whatever the app language is.
        String accountName = Acache.get().getString("accountName");
        String url = "rest/adas/safe/monitor/detail?v="+accountName+"&lang=zh";
        RetrofitUtil.getNetSrvice().getRiskList(url)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<RiskListData>(context, false) {
                    @Override
                    public void onSuccess(RiskListData data) {
                        // Only a response with non-null data is passed on; otherwise the listener
                        // is never called.
                        if (data != null && data.getData() != null) {
                            onHttpResultListener.onResult(data);
                        }
                    }

                    //返回接口连接早错误
                    @Override
                    public void onFailure(String msg) {
                        // A failed risk request only logs; the listener receives nothing.
                        LogUtils.e("getDeviceInfo ==>" + msg);
                    }
                });
    }

    private String[][] getIdToTypeConfigData(){
        String[] strTypes = getResources().getStringArray(R.array.alarmType);
        String[] alarmIds = new String[strTypes.length];
        String[] alarmTypes = new String[strTypes.length];

        for (int i=0; i<strTypes.length; i++){
            String[] strArr = strTypes[i].split(",");
            alarmIds[i] = strArr[0];
            alarmTypes[i] = strArr[1];
        }

        String[][] alarmIdToTypeConfigData = (String[][]) Array.newInstance(String.class, 2, strTypes.length);
        alarmIdToTypeConfigData[0] = alarmIds;
        alarmIdToTypeConfigData[1] = alarmTypes;

        return alarmIdToTypeConfigData;
    }

    //获取报警数据
    public void getAlarmStatistics(final OnHttpResultListener onHttpResultListener) {
        RetrofitUtil.getNetSrvice().getAdasHomeAlarmSummary(("/rest/app/adas/alarm/stats"))
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<AlarmSummaryBean>(context, false) {
                    @Override
                    public void onSuccess(AlarmSummaryBean alarmSummary) {
                        if (alarmSummary != null) {
                            // The summary is passed on only when its result code is 0 and its data
                            // list holds at least one entry.
                            if (alarmSummary.getResultBean().getCode() == 0 && alarmSummary.getData().size() > 0) {
                                onHttpResultListener.onResult(alarmSummary);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e(message);
                    }
                });
    }

    /**
     * 获取车辆和报警数据
     */
    public void getDeviceStatistics(final OnHttpResultListener onHttpResultListener) {

        RetrofitUtil.getNetSrvice().getOrgUserHomeInfo("/rest/app/adas/account/info/stats")
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(new ProgDiagObserver<NewOrgUserHomeStatistics>(context, false) {
                    @Override
                    public void onSuccess(NewOrgUserHomeStatistics orgUserHomeBean) {
                        try {
                            // Unlike the other methods here, this one tolerates a null listener,
                            // and any exception thrown from inside the listener is caught and
                            // printed.
                            if (orgUserHomeBean != null && orgUserHomeBean.getData() != null) {
                                if (onHttpResultListener != null)
                                    onHttpResultListener.onResult(orgUserHomeBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtils.e(message);
                    }
                });
    }

}
