/*
 * Callbacks through which a screen receives alarm data and an alarm option result as raw JSON.
 */
package com.ww.adas.viewlayer;

import com.ww.adas.bean.NewAlarmInfo;

import org.json.JSONObject;

public interface AlarmView extends BaseView {
    void onAlarmData(NewAlarmInfo data);
    void onAlarmOption(JSONObject jsonObject);
}
