/*
 * Shows alarm summary entries as a RecyclerView grid of cells, each with an icon loaded from a
 * URL, a type name and a count. setData swaps in a new list and refreshes the whole view.
 * onCreateViewHolder inflates home_alarm_item, and RiskListViewHolder looks up its four views
 * once. onBindViewHolder then fills those views for each position. A tap on a cell passes that
 * cell's position to the listener registered through setOnItemClickListener, if one is set.
 */
package com.ww.adas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.adas.R;
import com.ww.adas.bean.AlarmSummaryBean;
import com.ww.adas.utils.BitmapKit;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.OnItemClickListener;

public class AdasGridListAdapter extends RecyclerView.Adapter<AdasGridListAdapter.RiskListViewHolder> {
    private Context context;
    /**
     * Starts as an empty list so that getItemCount returns 0 before setData is first called.
     */
    private List<AlarmSummaryBean.DataBean> alarmTotalList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AdasGridListAdapter(Context context) {
        this.context = context;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * Keeps the caller's list reference as it is and redraws every cell; a null argument would
     * make getItemCount throw, because it calls size() on the list.
     */
    public void setData(List<AlarmSummaryBean.DataBean> alarmTotalList) {
        this.alarmTotalList = alarmTotalList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return alarmTotalList.size();
    }

    @NonNull
    @Override
    public RiskListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_alarm_item, parent, false);
        return new RiskListViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final RiskListViewHolder holder, final int position) {
        AlarmSummaryBean.DataBean alarmData = alarmTotalList.get(position);
        BitmapKit.loadImage(holder.iv_icon, alarmData.getAlarmIconUrl(),R.drawable.default_alram);
        holder.tv_type_name.setText(alarmData.getAlarmTypeName());
        // Concatenating with "" turns the argument into a String, so the CharSequence overload of
        // setText is used; an int would be read as a string resource id.
        holder.tv_count.setText(alarmData.getAlarmCount() + "");
        // A new listener is attached on every bind, replacing the one from the holder's previous
        // row; the null check lets cells be tapped while no listener is registered.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onClick(position);
            }
        });
    }

    class RiskListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_name, tv_count;
        ImageView iv_icon;
        RelativeLayout ll_item;

        /**
         * Looks up each view once per holder, so binding only sets values and does not search the
         * layout again.
         */
        public RiskListViewHolder(View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.type_tv);
            tv_count = itemView.findViewById(R.id.num_tv);
            iv_icon = itemView.findViewById(R.id.alarm_iv);
            ll_item = itemView.findViewById(R.id.alarm_ll);
        }
    }

}
