/*
 * Lets the user pick a time range and lists one device's recorded videos, one page per channel.
 * The range lives in the static fields startTime and endTime, set either by a quick-select radio
 * button through setTimeBaseOnQuickSign or by the two time-picker dialogs through onDateSet. The
 * device IMEI arrives in a sticky EventBus event. The replay button checks the range and asks
 * VideoReplayViewModel for the list, and its LiveData result rebuilds the ViewPager of
 * VideoFragment pages while tv_camera follows the selected page's channel name. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.ww.adas.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.adapter.VideoViewPagerAdapter;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.QueryVideoBean;
import com.ww.adas.fragment.VideoFragment;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.viewmodel.VideoReplayViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车辆回放页
 */

public class VideoReplayActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rg_replay_video)
    RadioGroup rgReplayVideo;
    @BindView(R.id.rb_week)
    RadioButton rb_week;
    @BindView(R.id.rb_yesterday)
    RadioButton rb_yesterday;
    @BindView(R.id.rb_today)
    RadioButton rb_today;
    @BindView(R.id.rb_near_hour)
    RadioButton rb_near_hour;
    @BindView(R.id.rl_start_time_item)
    RelativeLayout rl_start_time_item;
    @BindView(R.id.tv_replay_start_time)
    TextView tv_replay_start_time;
    @BindView(R.id.rl_end_time_item)
    RelativeLayout rl_end_time_item;
    @BindView(R.id.tv_replay_end_time)
    TextView tv_replay_end_time;
    @BindView(R.id.btn_video_replay)
    Button btn_video_replay;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_camera)
    TextView tv_camera;

    /**
     * Two separate dialogs share this activity as their callback; onDateSet tells them apart by
     * comparing the dialog it receives with each field.
     */
    private TimePickerDialog mDialogStart;
    private TimePickerDialog mDialogEnd;
    private VideoReplayViewModel videoReplayViewModel;
    private String cameraName;

    /**
     * Range bounds in epoch milliseconds, static so they can be read without an instance; they
     * keep their last values after the activity is gone.
     */
    public static long startTime;

    public static long endTime;

    List<Fragment> fragmentList = new ArrayList<>();
    List<QueryVideoBean.DataBean> mVideoList = new ArrayList<>();
    VideoViewPagerAdapter pagerAdapter;

    /**
     * 3 × 365 days = 94,608,000,000 ms, ignoring leap days; the int product before the last step,
     * 94,608,000, still fits in an int, and the L suffix makes the final multiply long.
     */
    private long threeYears = 3 * 365 * 24 * 60 * 60 * 1000L;
    /**
     * Three days = 259,200,000 ms back, where both dialogs open by default.
     */
    private long threeDays = 3 * (24 * 60 * 60 * 1000L);
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置时间格式

    /**
     * Stays empty until the sticky event of type 2111 supplies an IMEI; queryVideoTimeList sends
     * no request while it is empty.
     */
    private String deviceImei = "";
    /**
     * Reset to 0 when a new IMEI arrives, when a new video list comes in and in onDestroy; being
     * static, it is shared by every instance.
     */
    public static int lastPosition;//上一次选择的通道

    /**
     * The returned Intent carries no extras, because the IMEI comes through EventBus instead.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, VideoReplayActivity.class);
    }


    @Override
    public void initView() {
        // Registering first lets EventBus deliver any pending sticky event, and with it the IMEI,
        // during this call.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.car_replay_title));
        initViewModel();

        initTimePickerDialog();
        // initListener needs the bound text views, because its first step writes the default range
        // into them.
        initListener();
    }


    private void initTimePickerDialog() {

        // Both dialogs allow picks from three years before creation time up to creation time and
        // open three days back; these bounds are computed once here, not each time a dialog opens.
        mDialogStart = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(CommonUtils.getString(this, R.string.replay_time_cancel))
                .setSureStringId(CommonUtils.getString(this, R.string.replay_time_confirm))
                .setTitleStringId(CommonUtils.getString(this, R.string.title_start_time))
                .setYearText(CommonUtils.getString(this, R.string.picker_year))
                .setMonthText(CommonUtils.getString(this, R.string.picker_month))
                .setDayText(CommonUtils.getString(this, R.string.picker_day))
                .setHourText(CommonUtils.getString(this, R.string.picker_hour))
                .setMinuteText(CommonUtils.getString(this, R.string.picker_minute))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - threeYears)
                .setMaxMillseconds(System.currentTimeMillis())//设置最大时间
                .setCurrentMillseconds(System.currentTimeMillis() - threeDays)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

        mDialogEnd = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(CommonUtils.getString(this, R.string.replay_time_cancel))
                .setSureStringId(CommonUtils.getString(this, R.string.replay_time_confirm))
                .setTitleStringId(CommonUtils.getString(this, R.string.title_end_time))
                .setYearText(CommonUtils.getString(this, R.string.picker_year))
                .setMonthText(CommonUtils.getString(this, R.string.picker_month))
                .setDayText(CommonUtils.getString(this, R.string.picker_day))
                .setHourText(CommonUtils.getString(this, R.string.picker_hour))
                .setMinuteText(CommonUtils.getString(this, R.string.picker_minute))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - threeYears)
                .setMaxMillseconds(System.currentTimeMillis())//设置最大时间
                .setCurrentMillseconds(System.currentTimeMillis() - threeDays)
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

    }

    private void initListener() {
        // Checking before the listener is attached fires no callback, so the today range is then
        // applied explicitly.
        rgReplayVideo.check(R.id.rb_today);
        setTimeBaseOnQuickSign(1);
        // Maps each radio button to a quick-select code; a cleared selection arrives as -1 and
        // falls to default, leaving the current times in place.
        rgReplayVideo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.rb_near_hour:
                        setTimeBaseOnQuickSign(0);
                        break;
                    case R.id.rb_today:
                        setTimeBaseOnQuickSign(1);
                        break;
                    case R.id.rb_week:
                        setTimeBaseOnQuickSign(7);
                        break;
                    case R.id.rb_yesterday:
                        setTimeBaseOnQuickSign(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sets startTime and endTime from a quick-select code: 0 is the last hour, 1 is today, 2 is
     * yesterday, 7 is the last seven days, and any other value starts at the local day's start.
     * endTime is now, except for yesterday, where it is the last millisecond before today's
     * midnight.
     */
    private void setTimeBaseOnQuickSign(int quickSign) {
        long start = 0;
        long current = System.currentTimeMillis();
        LogUtils.e("current:" + current);

        // Offset of the default zone from UTC at this instant, daylight saving included; adding it
        // before flooring to whole days and subtracting it afterwards yields local midnight.
        int timeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtils.e("hour:" + hour);

        switch (quickSign) {
            // Worked example with offset 28,800,000 and current 100,000,000: the sum 128,800,000
            // floors to 86,400,000, one whole day, and subtracting the offset gives 57,600,000,
            // the local midnight.
            case 1:  //today
                //本地时区的今天0点
                start = (current + timeZoneOffset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - timeZoneOffset;
                break;
            case 2://yesterday
                // Moves current back to today's local midnight; start is 86,400,000 ms before it,
                // and the end becomes one millisecond before it, so yesterday is covered up to its
                // last millisecond.
                current = (current + timeZoneOffset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - timeZoneOffset;
                start = current - (24 * 60 * 60 * 1000);
                current = current - 1;
                break;
            case 0: // last 1 hour
                // One hour is 3,600,000 ms back from now.
                start = current - (60 * 60 * 1000L);
                break;
            case 7: // last 7 days
                // Seven days is 604,800,000 ms back from now, counted from the current moment
                // rather than from a midnight.
                start = current - (7 * 24 * 60 * 60 * 1000L);
                break;
            default:
                // The 0 * day term adds nothing; this matches case 1.
                start = (current + timeZoneOffset) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - timeZoneOffset - 0 * (24 * 60 * 60 * 1000L);
                break;
        }
        // Both bounds go to the static fields and to the two labels, so a query made afterwards
        // uses exactly what is shown.
        startTime = start;
        endTime = current;
        tv_replay_start_time.setText(stampToDate(startTime));
        tv_replay_end_time.setText(stampToDate(endTime));
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String stampToDate(long millis) {
        // A new formatter per call keeps this static helper independent of the instance field sf;
        // it formats in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    @OnClick({R.id.iv_edit_car_name, R.id.rl_start_time_item, R.id.rl_end_time_item, R.id.btn_video_replay})
    public void deviceClick(View v) {
        // Only the two time rows and the replay button have cases; the dialogs are shown with the
        // tag all.
        switch (v.getId()) {
            case R.id.rl_start_time_item: //开始时间
                mDialogStart.show(getSupportFragmentManager(), "all");
                break;
            case R.id.rl_end_time_item: //结束时间
                mDialogEnd.show(getSupportFragmentManager(), "all");
                break;
            case R.id.btn_video_replay:
                queryVideoTimeList();
                break;
        }
    }


    /**
     * 查询历史视频
     */
    private void queryVideoTimeList() {
        // Equal bounds pass; only an end strictly before the start is refused.
        if (startTime > endTime) {
            Toasting("结束时间不能早于开始时间");
            return;
        }

        //判断时间跨度
        try {
            // The day span comes back as text. An empty result skips the limit, and text that
            // Integer.valueOf cannot parse throws, is logged below and lets the query go ahead.
            String stringPeriodDay = TimeUtils.getStringPeriodDay(startTime, endTime);
            if (!TextUtils.isEmpty(stringPeriodDay) && Integer.valueOf(stringPeriodDay) > 30) {
                Toasting("时间跨度不能超过30天");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(deviceImei)) {
            // The request gets whole seconds: integer division drops the milliseconds, so
            // 57,600,999 becomes 57600.
            videoReplayViewModel.QueryVideoBean(deviceImei, String.valueOf(startTime / 1000),
                    String.valueOf(endTime / 1000));
        }
    }

    /**
     * Sets the caption only when currentItem is a valid index into mVideoList; otherwise the
     * caption keeps its old text.
     */
    private void changeChannelName(int currentItem) {
        if (mVideoList.size() > 0) {
            for (int i = 0; i < mVideoList.size(); i++) {
                if (currentItem == i) {
                    tv_camera.setText(mVideoList.get(i).getChannelName());
                }
            }
        }
    }

    //接受事件
    @Subscribe(sticky = true)
    public void onEvent(IEvent iEvent) {
        if (iEvent == null)
            return;
        // Only type 2111 is handled: it switches the device and resets the channel position; other
        // types are ignored.
        switch (iEvent.getType()) {
            case 2111:
                deviceImei = iEvent.getString("imei");
                lastPosition = 0;
                break;
        }
    }

    private void initViewModel() {
        videoReplayViewModel = ViewModelProviders.of(this).get(VideoReplayViewModel.class);
        // On true, the caption and the current page's list entry both take cameraName; on false, a
        // toast reports the failure.
        videoReplayViewModel.changeCamera.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean changeSuccess) {
                if (changeSuccess) {
                    tv_camera.setText(cameraName);
                    for (int i = 0; i < mVideoList.size(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            mVideoList.get(i).setChannelName(cameraName);
                        }
                    }
                } else {
                    ToastUtils.showMessage(VideoReplayActivity.this, "修改异常");
                }
            }
        });
        //监听历史视频详情的变化，去更新fragment
        videoReplayViewModel.listMutableLiveData.observe(this, new Observer<List<QueryVideoBean.DataBean>>() {
            @Override
            public void onChanged(@Nullable List<QueryVideoBean.DataBean> mList) {
                // The observed list replaces the old one entirely, so mVideoList and the rebuilt
                // fragmentList line up index by index with the pager pages.
                mVideoList = mList;
                lastPosition = 0;

                // An empty result clears the previous pages, as no video belongs to the new range.
                // Old fragments are stopped and their surfaces hidden before fragmentList is
                // cleared; after the clear they can no longer be reached.
                stopPlay();
                goneSurfaceView();

                fragmentList.clear();
                // One page per video entry; getChannel is parsed with Integer.valueOf, so a
                // non-numeric channel throws here.
                for (int i = 0; i < mVideoList.size(); i++) {
                    int type = 2;
                    fragmentList.add(VideoFragment.newInstance(deviceImei, Integer.valueOf(mVideoList.get(i).getChannel()), type, viewPager, true));
                }
                // A fresh adapter wraps the rebuilt list, and a limit of 1 keeps one page on each
                // side of the shown one alive.
                pagerAdapter = new VideoViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setOffscreenPageLimit(1);
                viewPager.setCurrentItem(0);
                // The caption starts at page 0's channel name, or is blanked when the list is
                // empty.
                tv_camera.setText(mVideoList.isEmpty() ? "" : mVideoList.get(0).getChannelName());

                // Keeps the caption in step with swipes by looking up the selected position in the
                // current mVideoList.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        changeChannelName(position);

                        LogUtils.e("==>activity", "onPageSelected:position" + position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });


    }

    /**
     * Calls stopPlay on each VideoFragment page, skipping entries of any other type.
     */
    private void stopPlay() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).stopPlay();
            }
        }

    }

    /**
     * Same walk as stopPlay, hiding each page's surface view.
     */
    private void goneSurfaceView() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof VideoFragment) {
                ((VideoFragment) fragment).goneSurfaceView();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static position would otherwise carry over into the next opening of the screen.
        lastPosition = 0;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats through the shared field sf in the default time zone, with the same pattern as
     * stampToDate.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, final long millseconds) {
        // The label text is built now, while the field and the label are updated together in a
        // Runnable posted to the matching view, so both change on the main thread.
        final String text = getDateToString(millseconds);
        if (timePickerView.equals(mDialogStart)) {
            tv_replay_start_time.post(new Runnable() {
                @Override
                public void run() {
                    startTime = millseconds;
                    tv_replay_start_time.setText(text);
                }
            });

        } else if (timePickerView.equals(mDialogEnd)) {
            tv_replay_end_time.post(new Runnable() {
                @Override
                public void run() {
                    endTime = millseconds;
                    tv_replay_end_time.setText(text);
                }
            });
        }
        // Any pick clears the quick-select buttons, since the range no longer matches one of them;
        // the listener then receives -1 and keeps the times.
        rgReplayVideo.clearCheck();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_replay;
    }
}
