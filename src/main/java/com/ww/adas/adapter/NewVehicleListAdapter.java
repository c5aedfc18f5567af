/*
 * Renders vehicle rows from a list of vehicle models: a title, the IMEI, a status line and a
 * status icon. The status line starts with a Chinese label chosen by the status code. For
 * stationary, sleeping and offline vehicles, setStatusTime appends a duration. Moving, unused and
 * expired vehicles get the label alone, and unknown codes leave the line empty. The icon resource
 * comes from VehicleIconUtils using the status and icon id. setData swaps the list without
 * notifying the view, so the caller must refresh it.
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

import com.ww.adas.R;
import com.ww.adas.constans.VehicleConfig;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.utils.ConvertUtils;
import com.ww.adas.utils.VehicleIconUtils;

import java.util.List;

public class NewVehicleListAdapter extends RecyclerView.Adapter<NewVehicleListAdapter.VehicleStatusView> {

    private Context context;
    /**
     * Held by reference and read on every count and bind, so it must stay non-null.
     */
    private List<NewCarListModel.ChildrenBeanX> deviceList;

    public NewVehicleListAdapter(Context context, List<NewCarListModel.ChildrenBeanX> deviceList) {
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setData(List<NewCarListModel.ChildrenBeanX> deviceList) {
        this.deviceList = deviceList;
    }

    public List<NewCarListModel.ChildrenBeanX> getData() {
        return this.deviceList;
    }

    @Override
    public int getItemCount() {
        return this.deviceList.size();
    }

    @NonNull
    @Override
    public VehicleStatusView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item,
                parent, false);
        return new VehicleStatusView(view);
    }

    @Override
    public void onBindViewHolder(VehicleStatusView holder, int position) {
        NewCarListModel.ChildrenBeanX bean = deviceList.get(position);


        // The title falls back to the VIN when the license number is null or empty.
        holder.tv_vehicle_des_title.setText(
                TextUtils.isEmpty(bean.getLicenseNumber()) ? bean.getVin()
                        : bean.getLicenseNumber());
        holder.tv_vehicle_des_content.setText(bean.getImei());

        // Starts empty, so a status code matched by no case shows blank status text.
        StringBuffer sBuffer = new StringBuffer();
        // Only the three cases that call setStatusTime add a duration after the label. Driving,
        // not-enabled and expired vehicles show the bare word.
        switch (bean.getStatus()) {
            case VehicleConfig.MOTIONLESS:  // 静止
                sBuffer.append("静止");
                setStatusTime(sBuffer, bean.getStatusTime());
                break;
            case VehicleConfig.MOVE:  // 运行中
                sBuffer.append("行驶中");
                break;
            case VehicleConfig.DORMANCY:  // 休眠
                sBuffer.append("休眠");
                setStatusTime(sBuffer, bean.getStatusTime());
                break;
            case VehicleConfig.OFFLINE:  // 离线
                sBuffer.append("离线");
                setStatusTime(sBuffer, bean.getStatusTime());
                break;
            case VehicleConfig.UNUSED:  // 未激活
                sBuffer.append("未启用");
                break;
            case VehicleConfig.EXPIRED:  // 设备已过期
                sBuffer.append("已过期");
                break;
            default:
                break;
        }
        holder.tv_vehicle_des_status.setText(sBuffer.toString());

        // Uses the same item as bean, reading its status and icon id to pick the drawable.
        int resId = VehicleIconUtils.getResIdForVehicleList(
                deviceList.get(position).getStatus(),
                deviceList.get(position).getIconId());
        holder.iv_vehicle_status.setImageResource(resId);
    }

    /**
     * Appends a span as a count plus a Chinese unit suffix for days, hours or minutes, using the
     * amount ConvertUtils.getPeriodTime reports for each unit. A time of 0 appends nothing,
     * leaving only the status label. Examples: 5 days gives "5天"; 0 days and 3 hours gives "3小时";
     * 0 days, 0 hours and 25 minutes gives "25分钟".
     */
    private void setStatusTime(StringBuffer sb, long time) {
        if (time == 0) {
            return;
        }
        int days = ConvertUtils.getPeriodTime(time, "days");
        // Both branches append the day count for any nonzero day value. Only a zero day count
        // moves on to hours, and then minutes.
        if (days > 60) {
            sb.append(days);
            sb.append("天");
        } else {
            if (days == 0) {
                int hours = ConvertUtils.getPeriodTime(time, "hours");
                // Minutes are used only when the hour count is below one, so spans shorter than an
                // hour still show a number.
                if (hours < 1) {
                    sb.append(ConvertUtils.getPeriodTime(time, "minutes"));
                    sb.append("分钟");
                } else {
                    sb.append(hours);
                    sb.append("小时");
                }
            } else {
                sb.append(days);
                sb.append("天");
            }
        }
    }

    /**
     * Looks up the row's views once per holder so that binding only sets their contents.
     */
    class VehicleStatusView extends RecyclerView.ViewHolder {
        TextView tv_vehicle_des_title;
        TextView tv_vehicle_des_content;
        TextView tv_vehicle_status_qianfei;
        TextView tv_vehicle_des_status;
        ImageView iv_vehicle_status;

        public VehicleStatusView(View itemView) {
            super(itemView);
            this.iv_vehicle_status = itemView.findViewById(R.id.iv_vehicle_status);
            this.tv_vehicle_des_title = itemView.findViewById(R.id.tv_vehicle_des_title);
            this.tv_vehicle_des_content = itemView.findViewById(R.id.tv_vehicle_des_content);
            this.tv_vehicle_status_qianfei = itemView.findViewById(R.id.tv_vehicle_status_qianfei);
            this.tv_vehicle_des_status = itemView.findViewById(R.id.tv_vehicle_des_status);
        }
    }
}
