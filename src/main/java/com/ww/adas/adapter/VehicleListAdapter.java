/*
 * Renders vehicle rows from string maps, one map per vehicle, into the shared vehicle row layout.
 * Missing name or IMEI keys show dashes. The status line shows the overdue-bill text when
 * isNeedPay is 1. Otherwise it shows the status label and, unless that text contains the moving or
 * not-enabled strings, the status time label. The icon is chosen from the status and iconType
 * values parsed as integers. setData swaps the list without notifying the view.
 */
package com.ww.adas.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.adas.R;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.VehicleIconUtils;

import java.util.List;
import java.util.Map;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleStatusView> {

    private Context context;
    /**
     * Each map must hold a numeric "status" value; "name", "imei", "isNeedPay", "statusLabel",
     * "statusTimeLabel" and "iconType" are optional.
     */
    private List<Map<String, String>> deviceList;

    public VehicleListAdapter(Context context,List<Map<String,String>> deviceList){
        this.context = context;
        this.deviceList = deviceList;
    }

    public void setData(List<Map<String, String>> deviceList){

        this.deviceList = deviceList;
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    @NonNull
    @Override
    public VehicleStatusView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item,parent,false);
        return new VehicleStatusView(view);
    }

    @Override
    public void onBindViewHolder(VehicleStatusView holder, int position) {
        Map<String,String> map = deviceList.get(position);
        if(map.containsKey("name")){
            holder.tv_vehicle_des_title.setText(map.get("name"));
        }else {
            holder.tv_vehicle_des_title.setText("-");
        }
        if(map.containsKey("imei")){
            holder.tv_vehicle_des_content.setText(map.get("imei"));
        }else {
            holder.tv_vehicle_des_content.setText("--");
        }
        StringBuffer stringBuffer = new StringBuffer();
        // When the key is present its value must parse as an integer or binding throws. "1" gives
        // the overdue-bill text alone, and any other number takes the label path.
        if(map.containsKey("isNeedPay") && Integer.parseInt(map.get("isNeedPay")) == 1){
            stringBuffer.append(CommonUtils.getString(context, R.string.overdue_bill));
        }else {
            if(map.containsKey("statusLabel")){
                stringBuffer.append(map.get("statusLabel"));
            }
            // The space separates the label from the time label. With no statusLabel the buffer
            // holds just " ", which is then checked and extended.
            stringBuffer.append(" ");
            // The test searches the whole buffer for a substring. A label containing the moving or
            // not-enabled text shows without a time, e.g. the moving string yields "<moving> ".
            if(stringBuffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_moving)) == -1 &&
                    stringBuffer.toString().indexOf(CommonUtils.getString(context, R.string.vehicle_not_enable)) == -1 ){
                if(map.containsKey("statusTimeLabel")){
                    stringBuffer.append(map.get("statusTimeLabel"));
                }else {
                    // Without a time label a second space is added, so the line ends up
                    // blank-padded instead of empty.
                    stringBuffer.append(" ");
                }
            }
        }
        holder.tv_vehicle_des_status.setText(stringBuffer.toString());

        // The icon type stays 0 when the key is missing or its value is the empty string.
        int iconType = 0;
        if(deviceList.get(position).containsKey("iconType") && !"".equals(deviceList.get(position).get("iconType"))){
            iconType =  Integer.parseInt(deviceList.get(position).get("iconType"));
        }

        // A missing "status" key hands null to Integer.parseInt, which throws
        // NumberFormatException, so every map needs a numeric status.
        int resId = VehicleIconUtils.getResIdForVehicleList(Integer.parseInt(deviceList.get(position).get("status")), iconType);
        holder.iv_vehicle_status.setImageResource(resId);

    }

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
