/*
 * Shows one device alarm: a map with the alarm position and the user's own location, the alarm's
 * text fields, a carousel of alarm photos and videos, and a dialog for recording how the alarm was
 * handled. A sticky event from the previous screen or a push fills the alarm id, the title, the
 * media list and the fallback fields. initView() then uses that id to fetch the server detail,
 * which render() draws. A successful handling submit clears handleType and fetches the detail
 * again, so the shown result switches to the server's judge type and remark.
 */
package com.ww.adas.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.GPreviewBuilder;
import com.welrodor.ui.dialog.AlarmInputDialog;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.AlarmDetailBean;
import com.ww.adas.bean.HandleAlarm;
import com.ww.adas.bean.IEvent;
import com.ww.adas.bean.NewAlarmInfo;
import com.ww.adas.bean.UserViewInfo;
import com.ww.adas.constans.EventTable;
import com.ww.adas.net.utils.ProgDiagObserver;
import com.ww.adas.net.utils.RetrofitUtil;
import com.ww.adas.net.utils.RxHelper;
import com.ww.adas.utils.BaiduMapHelper;
import com.ww.adas.utils.GeoHasher;
import com.ww.adas.utils.LanguageUtil;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.widget.Banner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with EventBus in initView() and unregisters in onDestroy(), so onEvent() runs
 * only between those calls.
 */
public class AlarmInfoFragment extends BaseFragment {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.type)
    TextView typeTv;
    @BindView(R.id.distance)
    TextView distanceTv;
    @BindView(R.id.loaction)
    TextView loactionTv;
    @BindView(R.id.time)
    TextView timeTv;
    @BindView(R.id.tv_over_speed)
    TextView tv_over_speed;
    @BindView(R.id.fence_name_tv)
    TextView fenceNameTv;
    @BindView(R.id.tv_result_type)
    TextView tvType;
    @BindView(R.id.tv_result_desc)
    TextView tvDesc;
    @BindView(R.id.banner_cover)
    Banner bannerCover;
    private BaiduMapHelper helper;
    /**
     * Stays true until a location fix arrives whose latitude and longitude are not both
     * Double.MIN_VALUE. That fix computes the distance and draws the my-location marker.
     */
    private boolean isFirst = true;
    private String deviceAlarmId = "";
    private String alarmTypeName = "";
    private boolean formNotification = false;
    private String devName = "";
    private int devAlarmType = 0;
    private Long devAlarmTime = 0L;
    private String devAddress = "";
    private String devFenceName = "";
    private String licenseNumber = "";
    private List<NewAlarmInfo.DataBean.FilePathBean> filePathBeanList = new ArrayList<>();
    private ToolBarManager toolBarManager;
    /**
     * A non-empty value means the event carried a two-part noticeText. render() then shows
     * "unhandled" instead of the server's judge result, until the alarm is handled here.
     */
    String handleType = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    /**
     * Bound to both map buttons. The traffic button stores its on/off state in the view's
     * activated flag and copies it to the map layer; the satellite button hands the view to the
     * helper so the helper can switch the map type and its icon.
     */
    @OnClick({R.id.device_traffic_iv, R.id.device_satellite_iv})
    public void deviceClick(View v) {
        switch (v.getId()) {
            case R.id.device_traffic_iv:
                v.setActivated(!v.isActivated());
                if (!v.isActivated()) {
                    helper.setTraffic(false);
                } else {
                    helper.setTraffic(true);
                }
                break;
            case R.id.device_satellite_iv:
                helper.toggleMapType((ImageView) v);
                break;
        }
    }


    @Override
    public void initView() {
        // 获取权限(如果未开启定位权限，开启后请重新进入此页面)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 2000 is used only for this request. The map and location code below run
            // whether or not the permission has been granted yet.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2000);
        }

        // 注册事件
        EventBus.getDefault().register(this);

        // 顶部toolbar
        toolBarManager = new ToolBarManager(getActivity(), mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.alarm_msg_info));
        toolBarManager.getRightTextView().setVisibility(View.VISIBLE);
        toolBarManager.getRightTextView().setText(R.string.alarm_deal);
        toolBarManager.setOnRightTextClickListener(new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {// 处理
                new AlarmInputDialog(getActivity()).builder().setTitle(getStringRes(R.string.alarm_deal))
                        .setOnLeftClickListener(new AlarmInputDialog.OnLeftClickListener() {
                            @Override
                            public void onClick(int resultType, String resultText, Dialog dialog) {
                                // An empty description is refused with a toast, and the dialog
                                // stays open so the user can fill it in.
                                if (TextUtils.isEmpty(resultText)) {
                                    Toasting(getStringRes(R.string.rs10021)+"！");
                                } else {
                                    submitDealAction(resultType + "", resultText, dialog);
                                }
                            }
                        }).setOnRightClickListener(new AlarmInputDialog.OnRightClickListener() {

                    @Override
                    public void onClick(String value, Dialog dialog) {
                        dialog.dismiss(); // 取消
                    }
                }).show();

            }
        });

        // 初始化地图
        initMapView();

        // A push event sets formNotification to true and skips the local prefill, so the screen
        // waits for the server detail; a list event shows its own time and address at once.
        if (!formNotification) {// 不是通知进入，由之前的页面带来数据
            handleEnterData();
        }
        // 设备坐标
        request(deviceAlarmId);
        // 报警图片
        initHeaderView();
    }

    /**
     * 初始化图片详情头部
     */
    private void initHeaderView() {
        // 设置banner样式
        bannerCover.setBannerStyle(4);
        // 设置指示器位置
        bannerCover.setIndicatorGravity(6);

        // 设置轮播时间
        bannerCover.setDelayTime(5000);
    }

  /**
   * Rebuilds the carousel from filePathBeanList. Each file name gets an "http:" prefix, and the
   * same prefix is added again when an item is opened. Stopping and destroying first clears any
   * earlier images and play state before the new list is set.
   */
  private void updateBannerUI() {
      bannerCover.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        for (NewAlarmInfo.DataBean.FilePathBean data:filePathBeanList){
            list.add("http:" + data.getFileName());
        }

        bannerCover.stopPlay();
        bannerCover.destroy();
        // 图片url
        bannerCover.setImages(list);
        bannerCover.setAutoPlay(true);
        bannerCover.setShowBottomView(false);
        bannerCover.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void OnBannerClick(View view, int position) {
                // position从1开始计数
                if (filePathBeanList.get(position - 1).getType().equals("mp4")) {

                    PictureSelector.create(getActivity()).externalPictureVideo("http:" + filePathBeanList.get(position - 1).getFileName());
                } else if (filePathBeanList.get(position - 1).getType().equals("jpg")) {
                    UserViewInfo shareInfo = new UserViewInfo("http:" + filePathBeanList.get(position - 1).getFileName());
                    GPreviewBuilder.from(getActivity())
                            .to(GPreviewActivity.class)
                            .setSingleData(shareInfo)
                            .setCurrentIndex(0)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .start();
                }
            }
        });
        setBannerPlay();
  }

    public void setBannerStop() {
        bannerCover.stopPlay();
    }


    /**
     * The null check covers onResume() running after the view bindings have been cleared.
     */
    public void setBannerPlay() {
        if (bannerCover != null) {
            bannerCover.setAutoPlay(true);
            bannerCover.startPlay();
        }
    }

    private void initMapView() {

        // 初始化百度地图帮助类
        helper = new BaiduMapHelper(getContext(), mapView);
        helper.setMapZoom(15);
        helper.showScaleControl(false);
        helper.showZoomControls(false);
        helper.setRotateGestures(false);// 禁止旋转
        helper.setOverlookingGesturesEnabled(false);// 禁用俯视
    }

    /**
     * 获取报警详情
     *
     * @param deviceAlarmId
     */
    private void request(String deviceAlarmId) {

        RetrofitUtil.getNetSrvice()
                .getDeviceAlarmInfo(deviceAlarmId)

                .compose(RxHelper.observableIO2Main(this))


                .subscribe(new ProgDiagObserver<AlarmDetailBean>(this.getContext()) {
                    @Override
                    public void onSuccess(AlarmDetailBean result) {
                        if (result != null) {
                            render(result);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("getAlarmInfo ==>" + msg);
                    }
                });
    }

    /**
     * Sends the JSON {"deviceAlarmIds":[id],"judgeType":type,"remark":text} for the current alarm
     * only, together with the current time in whole seconds and a fixed "zh" argument.
     */
    private void submitDealAction(String resultType, String resultText, Dialog dialog) {
        Map<String, Object> params = new HashMap<>();
        long time = new Date().getTime() / 1000;
        List<String> deviceAlarmIds = new ArrayList<>();
        deviceAlarmIds.add(deviceAlarmId);
        params.put("deviceAlarmIds", deviceAlarmIds);
        params.put("judgeType", resultType);
        params.put("remark", resultText);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(params));
        RetrofitUtil.getNetSrvice()
                .handleAlarm(time + "", "zh", body)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new ProgDiagObserver<HandleAlarm>(getActivity()) {
                    @Override
                    public void onSuccess(HandleAlarm result) {
                        // Clearing handleType before the new request is what lets render() show
                        // the server's judge result instead of the unhandled text.
                        dialog.dismiss();
                        handleType = "";
                        request(deviceAlarmId);
                        Toasting("处理成功！");
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtils.e("==>" + msg);
                    }

                });
    }

    /**
     * 呈现数据
     *
     * @param info
     */
    private void render(AlarmDetailBean info) {
        // Everything below runs inside one try, so a bad coordinate string or a missing device or
        // type bean stops rendering at that step. The fields set before it keep their values, and
        // the exception is only printed.
        try {

            // A pending push leaves the result type line as it is and writes the unhandled text
            // into the description line.
            if (!TextUtils.isEmpty(handleType)) {
                handleType = "处理结果：未处理";
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(handleType);
            } else {


                if (TextUtils.isEmpty(info.getRemark())) {
                    tvType.setVisibility(View.GONE);
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvType.setVisibility(View.VISIBLE);
                    tvDesc.setVisibility(View.VISIBLE);
                    // Judge types 1, 2 and 3 choose a label. Type 4 hides both lines, and any
                    // other value keeps the previous type text. The remark is written in every
                    // case.
                    switch (info.getJudgeType()) {
                        case 1:
                            tvType.setText("处理结果：真实");
                            break;
                        case 2:
                            tvType.setText("处理结果：误报");
                            break;
                        case 3:
                            tvType.setText("处理结果：忽略");
                            break;
                        case 4:
                            tvType.setVisibility(View.GONE);
                            tvDesc.setVisibility(View.GONE);
                            break;
                    }
                    tvDesc.setText("处理描述：" + info.getRemark());
                }
            }

            if (!TextUtils.isEmpty(info.getLat()) && !TextUtils.isEmpty(info.getLng())) {
                // 纬度
                double latitude = Double.parseDouble(info.getLat());
                // 经度
                double longitude = Double.parseDouble(info.getLng());
                helper.setCenterPoint(latitude, longitude);
                int iconId = info.getDeviceBean().getIconId();
                // An icon id of 0 is replaced by 1 before the marker is chosen.
                if (iconId==0){
                    iconId=1;
                }

                helper.addMarker(latitude, longitude, helper.getDeviceMarker(0, iconId));
            }
            fenceNameTv.setVisibility(View.GONE);
            //  设置报警类型

            int alarmTypeId = -1;
            if (info.getAlarmTypeBean() != null) {
                alarmTypeId = info.getAlarmTypeBean().getAlarmTypeId();

            }
            switch (alarmTypeId) {
                case 12:

                    tv_over_speed.setVisibility(View.VISIBLE);
                    tv_over_speed.setText(info.getSpeed() + "km/h");
                    break;

            }


            // 地址
            loactionTv.setText(info.getAddress());
            // 报警时间
            timeTv.setText("：" + TimeUtils.getSimpleTime(info.getAlarmTime()));
            // 我的位置
            // 开始自动获取我的位置

            // 百度地图需要自己获取我的位置并由程序主动标注
            helper.startLocation(new BDLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (isFirst) {
                        // Both coordinates equal to Double.MIN_VALUE means there is no fix yet. In
                        // that case no distance or my-location marker is drawn, and the next
                        // callback is allowed to try again.
                        if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) {
                            isFirst = true;
                            return;
                        } else {
                            isFirst = false;
                        }
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        if ( !TextUtils.isEmpty(info.getLat()) &&  !TextUtils.isEmpty(info.getLng())) {
                            double distance = GeoHasher.GetDistance(lat, lng, Double.parseDouble(info.getLat()), Double.parseDouble(info.getLng()));
                            LogUtils.e("distance = " + distance);
                            // For right-to-left languages the number is appended after the whole
                            // label text. Otherwise it is formatted into the label's placeholder.
                            if (LanguageUtil.isRTL()){
                                String distanceStr = getStringRes(R.string.alarm_msg_distance) + TimeUtils.getDefaultDoubleFormat(distance);
                                distanceTv.setText(distanceStr);
                            }else {
                                String distanceStr = String.format(getStringRes(R.string.alarm_msg_distance), TimeUtils.getDefaultDoubleFormat(distance));
                                distanceTv.setText(distanceStr);
                            }
                        }

                        // 显示我的定位
                        helper.setMyLocation(new LatLng(location.getLatitude(), location.getLongitude()), R.drawable.ic_my_location);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接收从上个Fragment传来的数据-将上个页面的数据呈现
     */
    private void handleEnterData() {
        timeTv.setText("：" + TimeUtils.getSimpleTime(devAlarmTime));
        if (!TextUtils.isEmpty(devAddress)) {
            loactionTv.setText(devAddress);
        }
        switch (devAlarmType) {
            // 电子围栏
            case 16: // 进
            case 17: // 出
                if (!TextUtils.isEmpty(devFenceName)) {

                }
                break;
            default:
                fenceNameTv.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Pauses the map and the carousel together; onResume() starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        helper.onPause();
        setBannerStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
        setBannerPlay();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered. Events of
     * other types are ignored.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == EventTable.ALARM_LIST_2_INFO || event.getType() == EventTable.PUSH_2_INFO) {
            licenseNumber = event.getString("licenseNumber");
            deviceAlarmId = event.getString("deviceAlarmId");
            alarmTypeName = event.getString("alarmTypeName");
            if (!TextUtils.isEmpty(alarmTypeName)) {
                typeTv.setText(alarmTypeName);
            }

            // A missing or empty list hides the carousel; otherwise it is rebuilt from the new
            // entries.
            filePathBeanList = event.getList("filePath", NewAlarmInfo.DataBean.FilePathBean.class);
            if (filePathBeanList != null && filePathBeanList.size() > 0) {
                updateBannerUI();
            } else {
                bannerCover.setVisibility(View.GONE);
            }
            LogUtils.e("设备详情 deviceAlarmId ：" + deviceAlarmId);
            formNotification = event.getBoolean("formNotification");
            devName = event.getString("devName");
            devAlarmType = event.getInt("devAlarmType");
            devAlarmTime = event.getLong("devAlarmTime");
            devAddress = event.getString("devAddress");
            devFenceName = event.getString("devFenceName");
            //通知处理 报警描述替换标题
            try {
                String noticeText = event.getString("noticeText");
                if (!TextUtils.isEmpty(noticeText)) {
                    // Example: "Overspeed:ABC123" gives the type "Overspeed", the title "ABC123"
                    // and a pending unhandled state. A text that splits into any other number of
                    // parts changes nothing, and only an empty text puts the license number in the
                    // title.
                    String[] split = noticeText.split(":");
                    if (split.length == 2) {
                        titleTv.setText(split[1]);
                        typeTv.setText(split[0]);
                        handleType = "处理结果：未处理";
                    }
                } else {
                    titleTv.setText(licenseNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    @Override
    public void onDestroy() {
        // Releases the map helper and stops receiving events; helper must already exist, which
        // initView() ensures.
        super.onDestroy();
        helper.clear();
        EventBus.getDefault().unregister(this);
    }
}
