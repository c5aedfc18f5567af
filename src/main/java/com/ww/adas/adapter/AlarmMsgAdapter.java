/*
 * Lists alarm messages in a RecyclerView. Each row gets a localized title and icon chosen from its
 * alarm type id, plus the alarm time and either the address or the device name. The list comes
 * from a constructor or setList and is read directly by getItemCount and onBindViewHolder.
 * onCreateViewHolder captures the parent's Context, and every later bind uses it for string
 * resources, so binding depends on a holder having been created first. The isSingleDev flag is
 * fixed at construction and picks which detail text a row shows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ww.adas.R;
import com.ww.adas.bean.AlarmInfo;
import com.ww.adas.constans.AlarmType;
import com.ww.adas.utils.TimeUtils;

import java.util.List;

/**
 * description:报警消息适配器
 */
public class AlarmMsgAdapter extends RecyclerView.Adapter<AlarmMsgAdapter.AlarmHolder>  {

    /**
     * Assigned in onCreateViewHolder and null until the first holder is created; onBindViewHolder
     * and its resource lookups depend on it.
     */
    private Context context;
    private List<AlarmInfo> list;
    /**
     * When true, rows show the rs10022 label with the alarm's address; when false, they show the
     * device name. The one-argument constructor leaves it false.
     */
    private boolean isSingleDev = false;
    public AlarmMsgAdapter(List<AlarmInfo> list) {
        this.list = list;
    }

    public AlarmMsgAdapter(List<AlarmInfo> list, boolean isSingleDev) {
        this.list = list;
        this.isSingleDev = isSingleDev;
    }


    /**
     * Only swaps the reference; neither this method nor clear notifies RecyclerView, so the caller
     * has to request a refresh for the rows to match the data.
     */
    public void setList(List<AlarmInfo> list) {
        this.list = list;
    }

    public List<AlarmInfo> getList() {
        return list;
    }

    /**
     * Empties the list in place, so any other code holding the same list instance sees it empty
     * too; a null list is left as it is.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }


    @NonNull
    @Override
    public AlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alarm_info,
                parent,false);
        return new AlarmHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull AlarmHolder holder, int position) {
        // getAlarmTypeBean() is read without a check, so every item needs a non-null type bean.
        final int alarmTypeId = list.get(position).getAlarmTypeBean().getAlarmTypeId();
        list.get(position).getAlarmTypeBean().getName();
        long alarmTime = list.get(position).getAlarmTime();
        String deviceName = list.get(position).getDeviceName();
        String fenceName = list.get(position).getFenceName();
        // Hidden first on every bind because holders are recycled: a holder last used for a fence
        // row would otherwise keep showing a fence name. Only the two fence cases below make it
        // visible again, and INVISIBLE keeps its space in the layout, unlike GONE.
        holder.fenceNameLL.setVisibility(View.INVISIBLE);
        // Each recognised type id sets both the title and the icon. Some types share an icon: both
        // fence cases use ic_alarm_fence, and both region cases use ic_alarm_region.
        switch (alarmTypeId) {

            case AlarmType.REMOVE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_1));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_remove);
                break;

            case AlarmType.LOW_POWER:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_2));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_low_power);
                break;
            case AlarmType.VIBRATE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_3));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_vibrate);
                break;
            case AlarmType.DISPLACE:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_4));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_displace);
                break;
            case AlarmType.SPEED:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_12));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_speed);
                break;
            case AlarmType.ACC_OFF:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_101));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_acc_off);
                break;
            case AlarmType.ACC_ON:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_100));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_acc_on);
                break;
            case AlarmType.SOS:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_99));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_sos);
                break;
            case AlarmType.ALARM_SPEED_UP:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_104));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_speed_up);
                break;
            case AlarmType.ALARM_SLOW_DOWN:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_105));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_slow_down);
                break;
            case AlarmType.ALARM_TURNOVER:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_102));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_turnover);
                break;
            case AlarmType.ALARM_HIT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_103));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_hit);
                break;
            case AlarmType.ALARM_TURN_AROUND:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_106));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_turn_around);
                break;
            // A null or empty fence name still produces ": ", so the separator always shows; for
            // example, fenceName "Depot" becomes ": Depot".
            case AlarmType.FENCE_IN:
                holder.fenceNameLL.setVisibility(View.VISIBLE);
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_17));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_fence);
                holder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case AlarmType.FENCE_OUT:
                holder.fenceNameLL.setVisibility(View.VISIBLE);
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_16));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_fence);
                holder.fenceNameTv.setText(": " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
                break;
            case AlarmType.REGION_OUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_18));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            case AlarmType.REGION_IN:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_19));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_region);
                break;
            case AlarmType.ER_YA:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_21));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_erya);
                break;
            // Both resident type ids fall through to the same czd_alarm title and resident icon.
            case AlarmType.RESIDENT_1:
            case AlarmType.RESIDENT_2:
                holder.titleTv.setText(context.getResources().getString(R.string.czd_alarm));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_resident);
                break;

            case AlarmType.ALARM_OFFLINE_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_107));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_offline_timeout);
                break;
            case AlarmType.ALARM_PARK_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_108));
                holder.iconIv.setImageResource(R.drawable.ic_alarm_park_timeout);
                break;
            case AlarmType.DEVICE_PARK_TIMEOUT:
                holder.titleTv.setText(context.getResources().getString(R.string.alarm_type_109));
                holder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
            // Unknown types show the type name the server sent.
            default:
                // Any id not listed above uses the name carried in the item's type bean and the
                // generic alarm_icon.
                holder.titleTv.setText(list.get(position).getAlarmTypeBean().getName());
                holder.iconIv.setImageResource(R.drawable.alarm_icon);
                break;
        }
        holder.timeTv.setText(TimeUtils.getSimpleTime(alarmTime));
        // In single-device mode the label gets a full-width colon and the address is shown without
        // a prefix. Otherwise contentKeyTv keeps its layout text, and the colon goes in front of
        // the device name instead.
        if (isSingleDev == true) {
            holder.contentKeyTv.setText(context.getResources().getString(R.string.rs10022)+"：");
            holder.loactionTv.setText(list.get(position).getAddress());
        } else {
            // An empty or null device name still writes the bare colon, which overwrites any text
            // left from a recycled row.
            if(!TextUtils.isEmpty(deviceName)){
                holder.loactionTv.setText("："+deviceName);
            }else {
                holder.loactionTv.setText("：");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null, because both constructors store the list as given without a
        // check.
        return list.size();
    }

    class AlarmHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_iv)
        ImageView iconIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.loaction_tv)
        TextView loactionTv;
        @BindView(R.id.content_key_tv)
        TextView contentKeyTv;
        @BindView(R.id.fence_name_ll)
        LinearLayout fenceNameLL;
        @BindView(R.id.fence_name_tv)
        TextView fenceNameTv;
        public AlarmHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
