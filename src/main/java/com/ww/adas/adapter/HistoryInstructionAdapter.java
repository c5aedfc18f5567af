/*
 * Lists sent instruction records in a RecyclerView, one row per item. Each row shows the name,
 * IMEI, send time, sender, status label, request, response text and response time. The list comes
 * from the constructor or setList and is read directly by getItemCount and onBindViewHolder.
 * onCreateViewHolder stores the parent's Context, which getStatusLabel needs, so statuses can only
 * be turned into labels after a holder has been created.
 */
package com.ww.adas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.adas.R;
import com.ww.adas.bean.HistoryInstructions;
import com.ww.adas.utils.TimeUtils;

import java.util.List;

/**
 * description:历史指令适配
 */
public class HistoryInstructionAdapter extends RecyclerView.Adapter<HistoryInstructionAdapter.HistoryHolder> {

    /**
     * Set in onCreateViewHolder; getStatusLabel reads it during every bind.
     */
    private Context context;
    private List<HistoryInstructions.InstructionBean> list;

    public HistoryInstructionAdapter(List<HistoryInstructions.InstructionBean> list) {
        this.list = list;
    }


    /**
     * Replaces the reference without notifying RecyclerView, so the caller must trigger the
     * refresh; clear likewise empties the shared list in place without a notification.
     */
    public void setList(List<HistoryInstructions.InstructionBean> list) {
        this.list = list;
    }

    public List<HistoryInstructions.InstructionBean> getList() {
        return list;
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
    }


    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_history_item, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        final HistoryInstructions.InstructionBean instructionBean = list.get(position);
        holder.nameTv.setText(instructionBean.getInstructionName());
        holder.imeiTv.setText(instructionBean.getImei());
        holder.timeTv.setText(TimeUtils.getSimpleTime(instructionBean.getSendTime()));
        holder.sendTv.setText(instructionBean.getSenderRiskAccount());
        holder.statusTv.setText(getStatusLabel(instructionBean.getStatus()));
        holder.styleTv.setText(instructionBean.getRequest());
        // A null or empty response becomes an empty string. Every field is written on each bind,
        // so a recycled holder never keeps text from an old row.
        holder.responseMsgTv.setText(TextUtils.isEmpty(instructionBean.getResponse()) ? "" : instructionBean.getResponse());
        // A response time of 0 or less is shown as blank instead of being formatted; for example,
        // 0 gives "".
        holder.responseTimeTv.setText(instructionBean.getResponseTime() > 0 ? TimeUtils.getSimpleTime(instructionBean.getResponseTime()) : "");
    }

    /**
     * 获取状态标签
     */
    private String getStatusLabel(int statusValue) {
        // Maps the status code to a string: 0, 1 and -1 each have their own string. Any other
        // value, for example 7, keeps the initial rs10120, which is the same label as 0.
        String statusLabel = context.getString(R.string.rs10120);
        switch (statusValue) {
            case 0:
                statusLabel = context.getString(R.string.rs10120);
                break;
            case 1:
                statusLabel = context.getString(R.string.rs10121);
                break;
            case -1:
                statusLabel = context.getString(R.string.rs10122);
                break;
        }
        return statusLabel;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView nameTv;
        @BindView(R.id.imei)
        TextView imeiTv;
        @BindView(R.id.time)
        TextView timeTv;
        @BindView(R.id.send)
        TextView sendTv;
        @BindView(R.id.status)
        TextView statusTv;
        @BindView(R.id.style)
        TextView styleTv;
        @BindView(R.id.response_msg)
        TextView responseMsgTv;
        @BindView(R.id.response_time)
        TextView responseTimeTv;

        public HistoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
