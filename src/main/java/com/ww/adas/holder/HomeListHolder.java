/*
 * Fills one list row from a HomeDevTjBean, for either of two row layouts: one with an alarm icon,
 * a count and a type text, the other with a colored background plus type and count texts. initView
 * looks up both sets of views, and renderView fills whichever set the inflated layout contains.
 * The row position given to the constructor picks the icon from a nine-slot drawable table that
 * initAlarmIcons builds by resource name.
 */
package com.ww.adas.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.adas.R;
import com.ww.adas.base.MListBaseHolder;
import com.ww.adas.bean.HomeDevTjBean;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.LanguageUtil;

public class HomeListHolder extends MListBaseHolder<HomeDevTjBean> {
    private int position;
    private ImageView icon;
    private TextView count;
    private TextView type;
    private TextView tv_type;
    private TextView tv_count;
    private View v_bg;
    /**
     * Drawable ids by row position; a slot that is never filled stays 0.
     */
    private int[] alarmIcons = new int[9];

    public HomeListHolder(int position, int layoutResId) {
        super(layoutResId);
        initAlarmIcons();
        this.position = position;
    }


    @Override
    public View initView(int layoutResId) {
        View view = View.inflate(CommonUtils.getContext(), layoutResId, null);
        icon = view.findViewById(R.id.alarm_iv);
        count = view.findViewById(R.id.num_tv);
        type = view.findViewById(R.id.type_tv);
        tv_type = view.findViewById(R.id.tv_type);
        tv_count = view.findViewById(R.id.tv_count);
        v_bg = view.findViewById(R.id.v_type_bg);
        return view;
    }

    @Override
    public void renderView(HomeDevTjBean data) {
        if (icon != null) {
            // position must lie in 0..8, or this array lookup throws.
            icon.setImageResource(alarmIcons[position]);
            count.setText(data.alarmCount + "");
            type.setText(data.alarmType + "");
        }
        // findViewById returns null for an id absent from the inflated layout, so these two null
        // checks decide which layout is being filled.
        if (v_bg != null && data != null) {
            v_bg.setBackgroundColor(data.bg);
            tv_type.setText(data.type + "");
            tv_count.setText(data.count + "");
        }
    }

    private void initAlarmIcons() {
        if (LanguageUtil.isInnerAppChina()) {
            for (int i = 0; i < alarmIcons.length; i++) {
                alarmIcons[i] = CommonUtils.getContext().getResources().getIdentifier("ic_home_alarm_" + (i + 1), "drawable", CommonUtils.getContext().getPackageName());
            }
        } else {
            // Outside China only slots 0..4 get ic_home_alarm_1..5 by name, slot 5 is then set to
            // ic_home_alarm_7, and slots 6..8 stay 0.
            for (int i = 0; i < alarmIcons.length - 4; i++) {
                alarmIcons[i] = CommonUtils.getContext().getResources().getIdentifier("ic_home_alarm_" + (i + 1), "drawable", CommonUtils.getContext().getPackageName());
            }
            alarmIcons[5] = R.drawable.ic_home_alarm_7;
        }

    }
}
