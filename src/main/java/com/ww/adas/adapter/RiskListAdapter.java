/*
 * Lists risk entries as rows showing plate, score, alarm count and driver, and reports row taps by
 * position. The list starts empty, so the view can be attached before data arrives. setData
 * replaces the list reference and calls notifyDataSetChanged to redraw every row. Each bind
 * installs a click handler on the row's container that forwards its position to the optional
 * OnItemClickListener.
 */
package com.ww.adas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.adas.R;
import com.ww.adas.bean.RiskListData;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.OnItemClickListener;

public class RiskListAdapter extends RecyclerView.Adapter<RiskListAdapter.RiskListViewHolder> {
    /**
     * An empty list rather than null lets getItemCount return 0 before setData is first called.
     * Passing null to setData would break that.
     */
    private List<RiskListData.DataBean.itemBean> deviceList =
            new ArrayList<RiskListData.DataBean.itemBean>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public RiskListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws all rows at once, with no per-item change
     * animations.
     */
    public void setData(List<RiskListData.DataBean.itemBean> deviceList) {
        this.deviceList = deviceList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return this.deviceList.size();
    }

    @NonNull
    @Override
    public RiskListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.risk_list_item,
                parent, false);
        return new RiskListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RiskListViewHolder holder, int position) {
        RiskListData.DataBean.itemBean bean = deviceList.get(position);

        holder.tv_plate.setText(bean.getLicenseNumber());
        // Prefixing with an empty string always passes a String to setText, so a numeric score
        // shows as digits and is never taken as a resource id.
        holder.tv_score.setText("" + bean.getScore());
        holder.tv_alarm_time.setText("" + bean.getAlarmNum());
        holder.tv_driver.setText(bean.getDriver());

        // Holders are reused, so each bind replaces the previous handler. A tap reports the
        // position this holder was last bound to.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and taps are ignored while none is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });

    }


    class RiskListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_plate;
        TextView tv_driver;
        TextView tv_alarm_time;
        TextView tv_score;
        LinearLayout ll_item;

        public RiskListViewHolder(View itemView) {
            super(itemView);
            this.tv_plate = itemView.findViewById(R.id.tv_plate);
            this.tv_driver = itemView.findViewById(R.id.tv_driver);
            this.tv_alarm_time = itemView.findViewById(R.id.tv_alarm_time);
            this.tv_score = itemView.findViewById(R.id.tv_score);
            this.ll_item = itemView.findViewById(R.id.ll_item);
        }
    }
}
