/*
 * Shows live video for the camera channels of one vehicle device, with that device's details
 * beside it. A sticky EventBus event of type 211 supplies the device IMEI and the channel list.
 * From these the activity builds one VideoPlayFragment per channel and shows them either in a
 * two-column grid (multiTypeView filled from FragmentData items) or one at a time in a ViewPager.
 * The gridViewMode flag records which layout is active and also sets each fragment's play mode.
 * CarVideoViewModel loads the address, device details and status, and reports the result of
 * renaming a camera. The record and voice buttons act on the first fragment that reports it is
 * playing.
 */
package com.ww.adas.activity;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.shizhefei.view.multitype.ItemBinderFactory;
import com.shizhefei.view.multitype.MultiTypeAdapter;
import com.shizhefei.view.multitype.provider.FragmentData;
import com.welrodor.ui.dialog.AlertInputDialog;
import com.welrodor.utils.common.ListUtils;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.App;
import com.ww.adas.R;
import com.ww.adas.adapter.VideoViewPagerAdapter;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.DeviceDetailBean;
import com.ww.adas.bean.IEvent;
import com.ww.adas.fragment.VideoPlayFragment;
import com.ww.adas.helper.CustMultiTypeView;
import com.ww.adas.model.NewCarListModel;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.PermissionUtils;
import com.ww.adas.utils.TimeUtils;
import com.ww.adas.utils.ToolBarManager;
import com.ww.adas.viewmodel.CarVideoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * 车辆监控(播放视频)
 */
public class CarVideoActivity extends BaseActivity {
    /**
     * Column count for the grid layout manager, also used by getItemHeight to turn the channel
     * count into a row height.
     */
    private static final int COLS = 2;
    private static final int ROWS = 2;
    /**
     * Span count passed to the grid spacing decoration; it matches COLS so spacing lines up with
     * the columns.
     */
    private static final int SPAN_COUNT = 2;
    @BindView(R.id.tv_page_current_total)
    TextView tvPageCurrentTotal;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.surface_view)
    SurfaceView surface_view;
    @BindView(R.id.tv_camera)
    TextView tv_camera;  //摄像头名称
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Filled from the type 211 event; used for clipboard copy, for the view model requests and as
     * the "number" argument of every video fragment.
     */
    private String deviceImei = "";
    private String devAddress = "";
    private VideoViewPagerAdapter pagerAdapter;
    /**
     * One fragment per channel, in the same order as replayBean. The same list instance is handed
     * to the pager adapter and to multiTypeView, so clearing it empties both.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Camera channels of the device. Index i here matches fragment index i and pager page i, and
     * names are read and written through that index.
     */
    private List<NewCarListModel.ChildrenBeanX> replayBean = new ArrayList<>();
    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.iv_record_status)
    ImageView ivRecordStatus;
    @BindView(R.id.iv_voice_status)
    ImageView ivVoiceStatus;
    @BindView(R.id.tv_record_status)
    TextView tvRecordStatus;
    @BindView(R.id.tv_voice_status)
    TextView tvVoiceStatus;
    @BindView(R.id.tv_next_page)
    TextView tvNextPage;
    @BindView(R.id.tv_prev_page)
    TextView tvPrevPage;
    @BindView(R.id.icon_iv)
    ImageView shipIcon;
    /**
     * Holds the name just entered in the rename dialog until the changeCamera observer confirms it
     * and copies it into the label and replayBean.
     */
    private String cameraName;  //摄像头名称

    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.device_signal_time_tv)
    TextView deviceSignalTv;
    @BindView(R.id.device_location_tv)
    TextView deviceLocation;
    @BindView(R.id.device_active_time_tv)
    TextView deviceActiveTimeTv;
    @BindView(R.id.device_type_tv)
    TextView deviceTypeTv;
    @BindView(R.id.device_mode_tv)
    TextView deviceModeTv;
    @BindView(R.id.device_code_tv)
    TextView deviceCodeTv;
    @BindView(R.id.air_conditioner_tv)
    TextView airConditionerTv;
    @BindView(R.id.door_status_tv)
    TextView doorStatusTv;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.device_location_time_tv)
    TextView deviceLocationTimeTv;
    @BindView(R.id.device_name_copy)
    TextView deviceNameCopy;
    @BindView(R.id.device_expire_time_tv)
    TextView deviceExpireTimeTv;
    @BindView(R.id.device_record_name_tv)
    TextView deviceRecordNameTv;
    @BindView(R.id.device_status_time_tv)
    TextView deviceStatusTimeTv;
    @BindView(R.id.device_other_tv)
    TextView deviceOtherTv;
    @BindView(R.id.multiTypeView)
    public CustMultiTypeView multiTypeView;

    @BindView(R.id.ll_grid_view_mode)
    LinearLayout llGridViewMode;

    @BindView(R.id.ll_view_pager_mode)
    LinearLayout llViewPagerMode;

    /**
     * Replaced on every grid rebuild; clearAdapter installs an empty instance before the filled
     * one is built.
     */
    private MultiTypeAdapter<Object> multiTypeAdapter;


    public int getViewPagerCurrentPage() {
        return viewPagerCurrentPage;
    }

    public void setViewPagerCurrentPage(int viewPagerCurrentPage) {
        this.viewPagerCurrentPage = viewPagerCurrentPage;
    }

    /**
     * Gives each grid cell half of the view height per pair of channels: height ÷ channel count ×
     * COLS. For example, 800 px with 4 channels gives 800 / 4 × 2 = 400, which makes two rows of
     * 400. The 1.0f factor forces float division before the cast back to int.
     */
    public int getItemHeight() {
        int totalHeight = multiTypeView.getMeasuredHeight();
        int itemHeight = (int) (totalHeight * 1.0f / replayBean.size() * COLS);
        LogUtils.i("totalHeight/itemHeight:" + totalHeight + "/" + itemHeight);
        return itemHeight;
    }

    /**
     * Also read by initFragmentList to choose PLAY_MODE_GRID_VIEW or PLAY_MODE_VIEW_PAGER for new
     * fragments.
     */
    private boolean gridViewMode;//gridViewMode 宫格模式 false viewPage 模式

    public boolean isGridViewMode() {
        return gridViewMode;
    }

    public void setGridViewMode(boolean gridViewMode) {
        this.gridViewMode = gridViewMode;
    }

    private CarVideoViewModel carVideoViewModel;

    /**
     * Registering with EventBus comes before initViewModel. EventBus delivers a stored sticky
     * event to a new subscriber during register, so a pending type 211 event has already set
     * deviceImei when the view model requests the address and car data.
     */
    @Override
    public void initView() {
        PermissionUtils.verifyStoragePermissions(this);//授权
        EventBus.getDefault().register(this);
        initToolbar();
        initViewModel();
    }

    private void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager manager = new ToolBarManager(this, mToolbar);
        manager.showBackIcon(true);
        manager.setTitle(getStringRes(R.string.car_title));

        manager.getRightTextView().setVisibility(View.VISIBLE);
        manager.getRightTextView().setText(R.string.car_replay);  //跳转到车辆回放页面
        // The right toolbar text opens the replay screen for the same device and channels.
        manager.setOnRightTextClickListener(new ToolBarManager.OnClickListener() {
            @Override
            public void onClick() {
                //去回放
                Map<String, Object> data = new HashMap<>();
                data.put("imei", deviceImei);
                data.put("children", replayBean);
                // Posted sticky so VideoReplayActivity still receives the IMEI and channel list
                // when it subscribes after starting; 2111 is the type that screen reads.
                EventBus.getDefault().postSticky(new IEvent(2111, data));
                startActivityForResult(VideoReplayActivity.createIntent(CarVideoActivity.this), 1);
            }
        });
    }

    @OnClick({R.id.ll_record, R.id.ll_voice, R.id.device_name_copy, R.id.iv_edit_car_name, R.id.iv_play
            , R.id.iv_record, R.id.iv_voice
    })
    public void deviceClick(View view) {
        // Dispatches on the clicked view id; the record and voice icons share handlers with their
        // surrounding layouts.
        switch (view.getId()) {
            case R.id.device_name_copy:
                // The IMEI is copied only when non-empty, but the "copied" toast is shown in
                // either case.
                if (!TextUtils.isEmpty(deviceImei)) {
                    copy(deviceImei);
                }
                Toasting(getString(R.string.copied));  //设备号已复制
                break;
            // The rename dialog is prefilled with the name of the channel at the pager's current
            // item, and that same index picks the camera id sent to the view model.
            case R.id.iv_edit_car_name:
                //修改摄像头名称
                new AlertInputDialog(this).builder().setTitle(getStringRes(R.string.modify_camera_name)).setValue(replayBean.get(viewPager.getCurrentItem()).getName()).setHideMsg(true).setOnRightClickListener(new AlertInputDialog.OnRightClickListener() {
                    @Override
                    public void onClick(String input, Dialog dialog) {
                        // Empty input shows a toast and returns without dismissing, so the dialog
                        // stays open for another try.
                        if (TextUtils.isEmpty(input)) {
                            Toasting(getStringRes(R.string.rs10021) + "！");
                            return;
                        }
                        // Saved before the request so the changeCamera observer can apply the name
                        // once the server answers.
                        cameraName = input;
                        dialog.dismiss();
                        carVideoViewModel.modifyCameraName(input, replayBean.get(viewPager.getCurrentItem()).getId() + "");
                    }
                }).show();
                break;
            case R.id.iv_play:
                //点击播放图标 执行播放
                if (carVideoViewModel.isPlay != null) {
                    if (carVideoViewModel.isPlay.getValue()) {//如果视频正在播放
                        carVideoViewModel.isPlay.postValue(false);
                    } else { //如果视频没有播放
                        carVideoViewModel.isPlay.postValue(true);
                    }
                }

                break;
            case R.id.iv_record:
            case R.id.ll_record:
                onRecordClick();
                break;
            case R.id.iv_voice:
            case R.id.ll_voice:
                onVoiceClick();
                break;
        }
    }

    /**
     * Acts on the first fragment in list order whose isVideoPlay is true, toggles its voice, then
     * mirrors that fragment's voice flag in the status row; if no fragment is playing nothing
     * changes.
     */
    private void onVoiceClick() {
        VideoPlayFragment playFragment = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            // The cast relies on fragmentList holding only VideoPlayFragment instances, which is
            // all that initFragmentList adds.
            VideoPlayFragment fragment = (VideoPlayFragment) fragmentList.get(i);
            if (fragment.isVideoPlay()) {
                playFragment = fragment;
                break;
            }
        }
        if (playFragment != null) {
            playFragment.toggleVoice();
            setVoiceStatus(playFragment.isVoiceTag());
        }
    }

    /**
     * Called with the index of the fragment that started playing; every other fragment is stopped.
     * Both indicators are reset to closed whenever at least one other fragment exists, since
     * record and voice belong to the stopped stream.
     */
    public void stopOtherVideo(int currentPlayFragmentIndex) {
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            if (currentPlayFragmentIndex != i) {
                setRecordStatus(false);
                setVoiceStatus(false);
                VideoPlayFragment videoPlayFragment = (VideoPlayFragment) fragment;
                videoPlayFragment.stopVideoPlay();
            }
        }
    }

    /**
     * Returning to the screen always shows record and voice as closed, whatever state they had
     * before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRecordStatus(false);
        setVoiceStatus(false);
    }

    /**
     * Same search as onVoiceClick: the first playing fragment has its recording toggled, and the
     * indicator follows isOpenRecord.
     */
    private void onRecordClick() {
        VideoPlayFragment playFragment = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            VideoPlayFragment fragment = (VideoPlayFragment) fragmentList.get(i);
            if (fragment.isVideoPlay()) {
                playFragment = fragment;
                break;
            }
        }
        if (playFragment != null) {
            playFragment.toggleRecord();
            setRecordStatus(playFragment.isOpenRecord());
        }
    }

    /**
     * Chooses icon, label and text color together so the three never disagree; open uses the
     * accent color, closed uses black.
     */
    private void setRecordStatus(boolean isOpen) {
        int iconId;
        String name;
        int colorId;

        if (isOpen) {
            iconId = R.drawable.ui_record_open;
            name = CommonUtils.getString(R.string.ui_record_open);
            colorId = R.color.mine_head_start_color;
        } else {
            iconId = R.drawable.ui_record_close;
            name = CommonUtils.getString(R.string.ui_record_close);
            colorId = R.color.black;
        }
        ivRecordStatus.setImageResource(iconId);
        tvRecordStatus.setText(name);
        tvRecordStatus.setTextColor(getResources().getColor(colorId));
        LogUtils.i("setRecordStatus:" + isOpen);
    }

    /**
     * Voice counterpart of setRecordStatus with the same open and closed styling.
     */
    private void setVoiceStatus(boolean isOpen) {
        int iconId;
        String name;
        int colorId;

        if (isOpen) {
            iconId = R.drawable.ui_voice_open;
            name = CommonUtils.getString(R.string.ui_voice_open);
            colorId = R.color.mine_head_start_color;
        } else {
            iconId = R.drawable.ui_voice_close;
            name = CommonUtils.getString(R.string.ui_voice_close);
            colorId = R.color.black;
        }
        ivVoiceStatus.setImageResource(iconId);
        tvVoiceStatus.setText(name);
        tvVoiceStatus.setTextColor(getResources().getColor(colorId));
    }

    private VideoPlayFragment getFirstFragment() {
        return getFragmentAtIndex(0);
    }

    /**
     * Returns null for an empty list or an index outside 0..size-1 instead of throwing.
     */
    @SuppressWarnings("ConstantConditions")
    private VideoPlayFragment getFragmentAtIndex(int index) {
        VideoPlayFragment playFragment = null;
        if (!ListUtils.isEmpty(fragmentList)) {
            if (index >= 0 && index < fragmentList.size()) {
                playFragment = (VideoPlayFragment) fragmentList.get(index);
            }
        }
        return playFragment;
    }

    /**
     * Uses the application context for the clipboard service and trims surrounding whitespace
     * before copying.
     */
    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_video;
    }

    /**
     * sticky = true means the last event posted before this activity registered is delivered too,
     * and that is how the type 211 channel data arrives.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            //传值
            if (event.getType() == 211) {
                deviceImei = event.getString("imei");
                // Both the IMEI and the channel list are replaced wholesale by the event's values.
                replayBean = event.getList("children", NewCarListModel.ChildrenBeanX.class);
                //数据为空
                if (replayBean != null && replayBean.size() == 0) {
                    // An empty channel list stops here and leaves any fragments and views from
                    // before untouched.
                    return;
                }
                // The fragments built here are hidden and dropped again by initGridViewMode, which
                // rebuilds the grid from FragmentData items.
                initFragmentList(); //初始化视频fragment
                //宫格模式
                initGridViewMode();
            } else if (event.getType() == 2200) {
                // Type 2200 carries the current record and voice state, and only the indicators
                // are updated from it.
                boolean isOpenRecord = event.getBoolean("recordOpen");
                boolean isVoiceTalk = event.getBoolean("voiceOpen");
                setRecordStatus(isOpenRecord);
                setVoiceStatus(isVoiceTalk);
            }
        }
    }

    /**
     * Keeps the flag and the visible container in step: exactly one of the grid and pager layouts
     * is shown.
     */
    private void showGridViewMode(boolean isShow) {
        setGridViewMode(isShow);
        if (isShow) {
            llGridViewMode.setVisibility(View.VISIBLE);
            llViewPagerMode.setVisibility(View.GONE);
        } else {
            llGridViewMode.setVisibility(View.GONE);
            llViewPagerMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the grid from scratch. It detaches the old adapter, hides surfaces of existing
     * fragments, empties the shared list, switches to grid layout, then installs a new adapter
     * with one item per channel. Any exception is printed and swallowed, so a failure can leave
     * the grid with the empty adapter.
     */
    public void initGridViewMode() {
        try {
            // Swapping in an empty adapter first releases the previous grid items before new ones
            // are built.
            clearAdapter();

            // Must run before the list is cleared, or the old fragments' surfaces would no longer
            // be reachable.
            goneSurfaceView();
            clearFragmentList();
            showGridViewMode(true);

            fragmentList.clear();
            // Gives multiTypeView the shared list, which is empty at this point.
            multiTypeView.setFragmentList(fragmentList);

            ItemBinderFactory binderFactory = new ItemBinderFactory(getSupportFragmentManager());
            List<Object> dataList = loadData();
            multiTypeAdapter = new MultiTypeAdapter<>(dataList, binderFactory);
            // Vertical grid with COLS columns, so channels fill row by row: 4 channels give a 2 ×
            // 2 grid.
            multiTypeView.setLayoutManager(new GridLayoutManager(this, COLS, GridLayoutManager.VERTICAL, false));
            // The spacing decoration is registered once, on the first build.
            if (multiTypeView.getItemDecorationCount() == 0)
                multiTypeView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, 2, true));
            multiTypeView.setAdapter(multiTypeAdapter);
        } catch (Exception e) {
            // Errors are only printed; the screen keeps whatever state the steps before the
            // failure reached.
            e.printStackTrace();
        }
    }

    private void clearFragmentList() {
        if (fragmentList != null) {
            fragmentList.clear();
        }
    }

    private void clearAdapter() {
        ItemBinderFactory binderFactory = new ItemBinderFactory(getSupportFragmentManager());
        List<Object> dataList = new ArrayList<>();
        multiTypeAdapter = new MultiTypeAdapter<>(dataList, binderFactory);
        multiTypeView.setAdapter(multiTypeAdapter);
    }

    private void goneSurfaceView() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof VideoPlayFragment) {
                VideoPlayFragment videoPlayFragment = (VideoPlayFragment) fragment;
                videoPlayFragment.goneSurfaceView();
            }
        }
    }

    /**
     * The layer argument is ignored; this simply rebuilds the grid.
     */
    public void initGridViewMode(int selectedLayer) {
        initGridViewMode();
    }

    /**
     * Builds one FragmentData per channel with arguments number (IMEI), channel and index. Each
     * tag joins the fragment class name, a random UUID and the index, e.g.
     * "VideoPlayFragment_<uuid>_2". The UUID makes tags differ between rebuilds.
     */
    private List<Object> loadData() {
        List<Object> dataList = new ArrayList<>();
        for (int i = 0; i < replayBean.size(); i++) {
            String simpleName = VideoPlayFragment.class.getSimpleName();
            String uuid = UUID.randomUUID().toString();
            FragmentData data = new FragmentData(VideoPlayFragment.class, simpleName + "_" + uuid + "_" + i);
            data.putString("number", deviceImei);
            data.putInt("channel", replayBean.get(i).getChannel());
            data.putInt("index", i);
            dataList.add(data);
        }
        return dataList;
    }

    private void init() {
    }

    private int viewPagerCurrentPage;

    /**
     * Switches to pager mode and then jumps to the given page. selectedIndex must be a valid index
     * into replayBean, or the name lookup throws.
     */
    public void initVideoPlayFragment(int selectedIndex) {
        initVideoPlayFragment();
        viewPager.setCurrentItem(selectedIndex);
        setViewPagerCurrentPage(selectedIndex);
        tv_camera.setText(replayBean.get(selectedIndex).getName());
    }

    /**
     * Switches to one-channel-at-a-time mode. Surfaces are hidden first, then the flag is set to
     * pager mode before initFragmentList runs, so the new fragments get PLAY_MODE_VIEW_PAGER. A
     * fresh adapter is then bound over the new list.
     */
    public void initVideoPlayFragment() {
        goneSurfaceView();

        showGridViewMode(false);
        // 初始化一个适配器
        initFragmentList();
        pagerAdapter = new VideoViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // An offscreen limit of 1 keeps one neighbouring page on each side alive, so swiping to an
        // adjacent channel does not recreate its fragment.
        viewPager.setAdapter(pagerAdapter);
        // 设置缓存
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0); //设置当前页
        setViewPagerCurrentPage(0);
        // Requires at least one channel; the label starts at the first channel's name.
        tv_camera.setText(replayBean.get(0).getName());
        // Each call adds another page listener to the same ViewPager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps viewPagerCurrentPage and the camera label in step with the page the
                    // user swiped to; exceptions are logged and ignored.
                    setViewPagerCurrentPage(position);
                    changeChannelName(position);
                    LogUtils.e("==>activity", "onPageSelected:position" + position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void startPlay() {
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) fragment).startPlay();
            }
        }
    }

    /**
     * Zero-based page index for the prev/next controls; totalPage is the page count they clamp
     * against.
     */
    private int currentPage = 0;
    private int totalPage = 0;

    /**
     * Prev steps back one page and stops at 0 (page 3 becomes 2, page 0 stays 0). Next steps
     * forward and stops at totalPage - 1 (with totalPage 3, page 2 stays 2). Both then refresh the
     * label and button states.
     */
    private void initPageListener() {
        tvPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int preCurrentPage = 0;
                int page = getCurrentPage();
                if (page != 0) {
                    preCurrentPage = page - 1;
                }
                //初始化显示页码
                int curPage = Math.max(preCurrentPage, 0);
                setCurrentPage(curPage);
                updatePageUI();
            }
        });

        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPage = Math.min(totalPage - 1, getCurrentPage() + 1);
                setCurrentPage(curPage);
                updatePageUI();
            }
        });
    }

    /**
     * Enables prev only above page 0 and next only below the last page, so neither button can step
     * outside 0..totalPage-1.
     */
    private void updatePageUI() {
        setCurrentPageUI();
        int first = 0;
        if (currentPage > first) {
            tvPrevPage.setEnabled(true);
        } else {
            tvPrevPage.setEnabled(false);
        }
        if (currentPage < totalPage - 1) {
            tvNextPage.setEnabled(true);
        } else {
            tvNextPage.setEnabled(false);
        }
    }

    private void setCurrentPageUI() {
        // Shows the page one-based: page 0 of 3 reads "1/3".
        tvPageCurrentTotal.setText((getCurrentPage() + 1) + "/" + totalPage);
    }

    private int getCurrentPage() {
        return currentPage;
    }

    private void setCurrentPage(int curPage) {
        currentPage = curPage;
    }

    /**
     * Rebuilds the shared list with one fragment per channel, passing IMEI, channel number,
     * position and false. The play mode is taken from gridViewMode at the moment of the call.
     */
    private void initFragmentList() {
        fragmentList.clear();
        for (int i = 0; i < replayBean.size(); i++) {
            VideoPlayFragment videoPlayFragment = VideoPlayFragment.newInstance(deviceImei, replayBean.get(i).getChannel(), i, false);
            // 1 宫格模式, 2 viewPager 模式
            videoPlayFragment.setPlayMode(isGridViewMode() ? VideoPlayFragment.PLAY_MODE_GRID_VIEW : VideoPlayFragment.PLAY_MODE_VIEW_PAGER);
            fragmentList.add(videoPlayFragment);
        }
    }

    /**
     * Sets the camera label to the channel name at index i; an index outside the list leaves the
     * label unchanged.
     */
    private void changeChannelName(int i) {
        if (replayBean.size() == 0) {
            return;
        }
        for (int j = 0; j < replayBean.size(); j++) {
            if (i == j) {
                tv_camera.setText(replayBean.get(j).getName());
                Log.e("==>-activity", "onPageSelected:" + replayBean.get(j).getChannel());
            }
        }
    }

    /**
     * The view model is scoped to this activity, so it and its LiveData outlive configuration
     * changes; observers bound to this are removed when the activity is destroyed.
     */
    private void initViewModel() {
        carVideoViewModel = ViewModelProviders.of(this).get(CarVideoViewModel.class);

        // Both requests use deviceImei as it stands at this point, already set by a sticky type
        // 211 event if one was pending.
        carVideoViewModel.requestAddress(deviceImei);//获取设备地址
        carVideoViewModel.getCarData(deviceImei);//获取车辆信息

        carVideoViewModel.changeCamera.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isRefresh) {
                // On success the new name goes to the label and to the replayBean entry at the
                // pager's current item, so later renames and page changes show it; on failure only
                // a toast is shown.
                if (isRefresh) {
                    tv_camera.setText(cameraName);
                    for (int i = 0; i < replayBean.size(); i++) {
                        if (viewPager.getCurrentItem() == i) {
                            replayBean.get(i).setName(cameraName);
                        }
                    }
                } else {
                    ToastUtils.showMessage(CarVideoActivity.this, "修改异常");
                }
            }
        });
        // The parameter shadows the devAddress field, which is left unchanged; only the location
        // label is set.
        carVideoViewModel.devAddress.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String devAddress) {
                deviceLocation.setText(devAddress);
            }
        });

        carVideoViewModel.deviceStatusLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String deviceStatus) {
                //车辆状态
                deviceStatusTimeTv.setText(deviceStatus);
            }
        });


        // updateOneUi runs first because it stores status, which setAacStatus reads when deciding
        // the ACC text.
        carVideoViewModel.deviceData.observe(this, new Observer<DeviceDetailBean>() {
            @Override
            public void onChanged(@Nullable DeviceDetailBean deviceDetailBean) {
                updateOneUi(deviceDetailBean);
                updateTwoUi(deviceDetailBean);
            }
        });
    }

    /**
     * Fills the model, type, IMEI, activation time, door, air conditioner, expiry and owner rows.
     * Rows whose value is zero or null keep their previous text.
     */
    private void updateTwoUi(@Nullable DeviceDetailBean deviceDetailBean) {
        DeviceDetailBean.DeviceTypeBean deviceTypeBean = deviceDetailBean.getDeviceTypeBean();
        // The type label reads "<device type>:<type name>-<wireless or wired>", with the suffix
        // picked by isWireless.
        if (deviceTypeBean != null) {
            //设备型号
            deviceModeTv.setText(TextUtils.isEmpty(deviceTypeBean.getTypeName()) ? "" : deviceTypeBean.getTypeName());

            //设备类型
            deviceTypeTv.setText(getStringRes(R.string.device_type) + ":" + deviceTypeBean.getTypeName() + "-" + getStringRes(deviceTypeBean.isWireless() ? R.string.wireless : R.string.wired));
        }

        //设备号码
        deviceCodeTv.setText(TextUtils.isEmpty(deviceDetailBean.getImei()) ? "" : deviceDetailBean.getImei());

        //激活时间
        if (deviceDetailBean.getActivateTime() != 0) {
            // The server time is in seconds. The cast to long happens before the multiply, so for
            // example 1,700,000,000 × 1000 is computed as a long instead of overflowing int.
            deviceActiveTimeTv.setText(TimeUtils.getSimpleDate((long) deviceDetailBean.getActivateTime() * 1000));
        }

        if (deviceDetailBean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }

        if (deviceDetailBean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }

        //到期时间
        if (deviceDetailBean.getPlatformEndtime() != 0) {
            // The cutoff comes from TimeUtils.getTimestamp on a fixed date string and is compared
            // with the end time converted to milliseconds.
            long expireTime = TimeUtils.getTimestamp("2030-01-01");
            // expireTime < end×1000 + 1 holds exactly when the end time is at or after the cutoff.
            // In that case the rs10141 text replaces the date; otherwise the formatted end date is
            // shown.
            if (expireTime < (long) deviceDetailBean.getPlatformEndtime() * 1000 + 1) {
                deviceExpireTimeTv.setText(getStringRes(R.string.rs10141));
            } else {
                deviceExpireTimeTv.setText(TimeUtils.getSimpleDate((long) deviceDetailBean.getPlatformEndtime() * 1000));
            }
        }

        // A null or empty owner shows as blank instead of the text "null".
        String carOwner = deviceDetailBean.getCarOwner();
        //客户姓名
        userNameTv.setText(TextUtils.isEmpty(carOwner) ? "" : carOwner);

    }

    /**
     * Fills the plate, heartbeat and GPS times and records status. It then sets the ACC or battery
     * row and the air conditioner and door rows, which updateTwoUi sets again in the same way.
     */
    private void updateOneUi(@Nullable DeviceDetailBean deviceDetailBean) {
        //车牌号
        deviceNameTv.setText(deviceDetailBean.getLicenseNumber());

        //终端信号  心跳时间
        if (deviceDetailBean.getDeviceStatusBean().getHeartTime() != 0) {
            // Unlike the activation and expiry times, heartbeat and GPS times are passed to
            // getSimpleTime as received, with no ×1000. A zero time leaves the label unchanged.
            deviceSignalTv.setText(":" + TimeUtils.getSimpleTime(deviceDetailBean.getDeviceStatusBean().getHeartTime()));//心跳
        }
        //GPS时间
        if (deviceDetailBean.getDeviceStatusBean().getGpsTime() != 0) {
            deviceLocationTimeTv.setText(":" + TimeUtils.getSimpleTime(deviceDetailBean.getDeviceStatusBean().getGpsTime()));
        }
        // Stored in a field so setAacStatus can combine it with the ACC flag.
        status = deviceDetailBean.getDeviceStatusBean().getStatus();


        setAacStatus(deviceDetailBean);

        if (deviceDetailBean.getAirConditioner() != null) {
            airConditionerTv.setText(getStringRes(R.string.air_conditioner_on));
        }

        //车门状态
        if (deviceDetailBean.getCarDoorStatus() != null) {
            doorStatusTv.setText(getStringRes(R.string.door_status_on));
        }
    }

    /**
     * Wireless devices (getIsWireless() == 1) show the battery charge, e.g. "<battery label>:85%".
     * Wired devices show an ACC line only when the view model's hasAccStatus is true, and a null
     * value counts as false. ACC on with status 10 shows rs10125; ACC on with any other status
     * shows acc_status; ACC off shows rs10125. Without ACC support the row is hidden.
     */
    private void setAacStatus(@NotNull DeviceDetailBean deviceDetailBean) {
        if (deviceDetailBean.getIsWireless() == 1) {
            deviceOtherTv.setVisibility(View.VISIBLE);
            //无线设备
            deviceOtherTv.setText(getStringRes(R.string.rs10114) + ":" + deviceDetailBean.getDeviceStatusBean().getChargePercentage() + "%");  //电池电量
        } else {
            boolean hasAccStatus = carVideoViewModel.hasAccStatus.getValue() == null ? false : carVideoViewModel.hasAccStatus.getValue();
            if (hasAccStatus) {
                deviceOtherTv.setVisibility(View.VISIBLE);
                if (deviceDetailBean.getDeviceStatusBean().isAccStatus()) {
                    if (status == 10) {
                        deviceOtherTv.setText(getStringRes(R.string.rs10125));
                    } else {
                        deviceOtherTv.setText(getStringRes(R.string.acc_status));
                    }
                } else {
                    deviceOtherTv.setText(getStringRes(R.string.rs10125));
                }
            } else {
                deviceOtherTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last device status from updateOneUi; read only by setAacStatus.
     */
    private int status;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to, and
        // holding a reference to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
