/*
 * Callbacks through which the home screen receives alarm summary, risk list and device statistics
 * results.
 */
package com.ww.adas.viewlayer;

import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.RiskListData;

public interface HomeView extends BaseView {
    void onAlarmStatisticsResult(AlarmSummaryBean data);
    void onRiskData(RiskListData data);
    void onDeviceStatisticsResult(NewOrgUserHomeStatistics data);

}
