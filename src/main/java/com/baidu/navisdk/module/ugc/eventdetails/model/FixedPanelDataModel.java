/*
 * Mutable holder for the fixed panel of an event details view. Callers fill the public fields
 * directly, reset clears them so one instance can be refilled, and toString renders every field
 * for logging.
 */
package com.baidu.navisdk.module.ugc.eventdetails.model;

import android.support.annotation.DrawableRes;

import java.util.Arrays;

/**
 * 事件详情页面数据model
 */
public class FixedPanelDataModel{
    @DrawableRes public int titleIconId;//标题图标id
    public String titleIconUrl;//标题图标url
    public int eventType;//事件详情类型
    public String title;//标题
    public String time;//时间描述
    public boolean isShowAvoidCongestionBtn;//是否显示躲开拥堵按钮
    public String address;//地址
    public String distance;//距离
    public String congestionTime;//拥堵时间
    public String[] detailLabels;//详情文案
    public EventDetailsModel.PanelSource source;//来源信息

    /**
     * Restores each field to its default value. Source is reset in place rather than set to null,
     * so a caller still holding it sees it cleared, and a null source is left as it is.
     */
    public void reset(){
        titleIconId = 0;
        titleIconUrl = null;
        eventType = 0;
        title = null;
        time = null;
        isShowAvoidCongestionBtn = false;
        address = null;
        distance = null;
        congestionTime = null;
        detailLabels = null;
        if(source != null){
            source.reset();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BNFixedPanelDataModel{");
        sb.append("titleIconId=").append(titleIconId);
        sb.append(", titleIconUrl='").append(titleIconUrl).append('\'');
        sb.append(", eventType=").append(eventType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", time='").append(time).append('\'');
        sb.append(", isShowAvoidCongestionBtn=").append(isShowAvoidCongestionBtn);
        sb.append(", address='").append(address).append('\'');
        sb.append(", distance='").append(distance).append('\'');
        sb.append(", congestionTime='").append(congestionTime).append('\'');
        // Arrays.toString lists the elements, as in "[a, b]", and prints "null" for a null array
        // instead of throwing.
        sb.append(", detailLabels=").append(Arrays.toString(detailLabels));
        // A null source is written as 'null' here rather than calling toString on it.
        if(source != null){
            sb.append(", source='").append(source.toString()).append('\'');
        }else {
            sb.append(", source='").append("null").append('\'');
        }
        sb.append('}');
        return sb.toString();
    }
}
