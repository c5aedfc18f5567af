/*
 * Relays alarm requests from the view to an AlarmModel built from the given context. Each listener
 * passes its result to the view only when getView() returns one; otherwise the result is dropped.
 * The presenter keeps no state besides the model.
 */
package com.ww.adas.presenter;

import android.content.Context;

import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.model.AlarmModel;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.viewlayer.AlarmView;

import org.json.JSONObject;

public class AlarmPresenter extends BasePresenter<AlarmView> {
    private AlarmModel alarmModel;

    public AlarmPresenter(Context mContext) {
        alarmModel = new AlarmModel(mContext);
    }

    public void getOptionData() {
        // The option JSON goes to onAlarmOption as received, with no parsing here.
        alarmModel.getAlarmOption(new OnHttpResultListener<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (getView() != null) {
                    getView().onAlarmOption(response);
                }
            }
        });
    }


    /**
     * pageNo, alarmType, alarmTypeIds and text are passed through unchanged to the model.
     */
    public void getAlarmList(int pageNo, String alarmType, String alarmTypeIds, String text) {
        alarmModel.getAlarmListData(pageNo, alarmType, alarmTypeIds, text, new OnHttpResultListener<NewAlarmInfo>() {
            @Override
            public void onResult(NewAlarmInfo data) {
                // With no view, the fetched alarm page is discarded without error.
                if (getView() != null) {
                    getView().onAlarmData(data);
                }
            }
        });
    }
}
