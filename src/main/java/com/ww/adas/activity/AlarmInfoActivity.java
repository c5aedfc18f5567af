/*
 * Shows one alarm's detail by placing one of two map fragments. AlarmInfoFragment is used when
 * EnvUtil reports a domestic environment and the cached "map_switch" flag is false;
 * AlarmInfoGoogleFragment is used otherwise.
 */
package com.ww.adas.activity;

import android.app.ActivityManager;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseMapActivity;
import com.ww.adas.fragment.AlarmInfoFragment;
import com.ww.adas.fragment.AlarmInfoGoogleFragment;
import com.ww.adas.through.EnvUtil;

import java.util.List;

public class AlarmInfoActivity extends BaseMapActivity {

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        // When the cached switch is true, the Google fragment is chosen even in a domestic
        // environment.
        boolean isCheck = Acache.get().getBoolean("map_switch");
        if (EnvUtil.isDomestic() && !isCheck) {
            replace( new AlarmInfoFragment());
        } else {
            replace(new AlarmInfoGoogleFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens MainActivity when the top running task's top activity is this class. getRunningTasks
     * is asked for at most one task, so the size check passes whenever the class-name check does.
     */
    public void check() {
        ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);

        if (null != taskList && taskList.size() > 0
                && "com.ww.adas.activity.AlarmInfoActivity".equals(taskList.get(0).topActivity.getClassName())) {
            if (taskList.size() == 1) {
                moveTo(MainActivity.class);
            }
        }

    }
}
