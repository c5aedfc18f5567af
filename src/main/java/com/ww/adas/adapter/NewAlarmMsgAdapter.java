/*
 * Shows alarm records in a RecyclerView, one row per item of the list handed in by the caller.
 * onCreateViewHolder inflates one row layout, and the holder wires its views through ButterKnife.
 * onBindViewHolder then fills the title, a formatted alarm time, a device name, a judge-type text
 * and an icon loaded from a URL. setList and clear change or empty the list without notifying the
 * view, so callers must trigger a refresh themselves.
 */
package com.ww.adas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.adas.R;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.utils.BitmapKit;
import com.ww.adas.utils.TimeUtils;

import java.util.List;

public class NewAlarmMsgAdapter extends RecyclerView.Adapter<NewAlarmMsgAdapter.AlarmHolder> {

    /**
     * The adapter keeps the caller's list reference, so changes made through getList or clear
     * affect the caller's list too; it must be non-null before the view asks for a count.
     */
    private List<NewAlarmInfo.DataBean> list;
    private Context context;
    private boolean isSingleDev = false;

    public NewAlarmMsgAdapter(List<NewAlarmInfo.DataBean> list) {
        this.list = list;
    }

    public NewAlarmMsgAdapter(List<NewAlarmInfo.DataBean> list, boolean isSingleDev) {
        this.list = list;
        this.isSingleDev = isSingleDev;
    }

    public void setList(List<NewAlarmInfo.DataBean> list) {
        this.list = list;
    }

    public List<NewAlarmInfo.DataBean> getList() {
        return list;
    }

    /**
     * Empties the shared list in place; a null list is left as is.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context is taken from the parent at each creation, so it is only set once the first row
        // has been inflated.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_alarm_info, parent, false);
        return new AlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, int position) {
        NewAlarmInfo.DataBean bean = list.get(position);

        int alarmTypeId = bean.getAlarmTypeId();
        long alarmTime = bean.getAlarmTime();
        holder.titleTv.setText(bean.getAlarmTypeName());
        holder.timeTv.setText(TimeUtils.getSimpleTime(alarmTime));
        // Prefers the license number; when it is null or empty the VIN is shown instead, e.g. ""
        // and "VIN123" gives "VIN123".
        String deviceName =
                TextUtils.isEmpty(bean.getLicenseNumber()) ? bean.getVin() : bean.getLicenseNumber();
        holder.tvDevName.setText(deviceName);
        holder.tvRightStatusName.setText(bean.getJudgeTypeName());

        // The default alarm drawable serves as the placeholder when the icon URL cannot be loaded.
        BitmapKit.loadImage(holder.iconIv, bean.getAlarmIconUrl(), R.drawable.default_alram);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AlarmHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_iv)
        ImageView iconIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.tv_dev_name)
        TextView tvDevName;
        @BindView(R.id.tv_right_status)
        TextView tvRightStatusName;

        public AlarmHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
