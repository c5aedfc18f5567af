/*
 * Handles taps on push notifications. For the FCM action carrying a real alarm id, it posts a
 * sticky PUSH_2_INFO event holding the id as a string and then opens AlarmInfoActivity.
 */
package com.ww.adas.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ww.adas.activity.AlarmInfoActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static String FCM_RECEIVER_ACTION = "com.welrodor.fcm.receiver.action";
    public static String DEVICE_ALARM_ID = "device_alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (FCM_RECEIVER_ACTION.equals(intent.getAction())) {

            // the sender stores the id as a long extra
            long deviceAlarmId = intent.getLongExtra(DEVICE_ALARM_ID, -1);

            // -1 means the push carried no custom field, so the tap does nothing.
            if(deviceAlarmId == -1){return;}

            Map<String,Object> map = new HashMap<>();
            map.put("formNotification", true);
            map.put("deviceAlarmId", deviceAlarmId+"");
            // EventBus keeps sticky events and hands them to subscribers that register later, so
            // the activity started below can still read this one.
            EventBus.getDefault().postSticky(new IEvent(EventTable.PUSH_2_INFO, map));

            Intent infoIntent = new Intent(context, AlarmInfoActivity.class);
            // Needed because a receiver's context has no task of its own to start an activity in.
            infoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(infoIntent);

        }
    }
}
