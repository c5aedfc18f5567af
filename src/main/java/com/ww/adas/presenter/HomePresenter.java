/*
 * Fetches home-screen data through a HomeModel. Device statistics, alarm statistics and risk data
 * each come back through a listener and reach the matching HomeView method when getView() is
 * non-null. The long-alarm setting call passes no listener, so nothing it fetches is delivered to
 * the view by this class.
 */
package com.ww.adas.presenter;

import android.content.Context;

import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.bean.NewOrgUserHomeStatistics;
import com.ww.adas.bean.RiskListData;
import com.ww.adas.model.HomeModel;
import com.ww.adas.net.callback.OnHttpResultListener;
import com.ww.adas.viewlayer.HomeView;

public class HomePresenter extends BasePresenter<HomeView> {
    private HomeModel homeModel;

    public HomePresenter(Context mContext) {
        homeModel = new HomeModel(mContext);
    }

    public void getDeviceStatistics() {
        homeModel.getDeviceStatistics(new OnHttpResultListener<NewOrgUserHomeStatistics>() {
            @Override
            public void onResult(NewOrgUserHomeStatistics statistics) {
                // With no view, the statistics are dropped.
                if(getView() != null){
                    getView().onDeviceStatisticsResult(statistics);
                }
            }
        });
    }

    public void getAlarmStatistics() {
        homeModel.getAlarmStatistics(new OnHttpResultListener<AlarmSummaryBean>() {
            @Override
            public void onResult(AlarmSummaryBean summaryBean) {
                if (getView() != null) {
                    getView().onAlarmStatisticsResult(summaryBean);
                }
            }
        });
    }

    public void getLongAlarmSetting() {
        // No result comes back here, so the view gets no callback from this call.
        homeModel.getLongAlarmSetting();
    }

    public void getRiskData(){
        homeModel.getRiskData(new OnHttpResultListener<RiskListData>() {
            @Override
            public void onResult(RiskListData data) {
                if(getView() != null){
                    getView().onRiskData(data);
                }
            }
        });
    }
}
