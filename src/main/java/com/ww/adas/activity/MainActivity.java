/*
 * Main screen made of a bottom tab bar over a ViewPager of fragments. initView registers on
 * EventBus, then builds the tabs and, in the same order, the fragment list the pager adapter
 * serves, so tab position and page position line up. A cached "is_device_login" flag drops the
 * leading home tab and its fragment. Tab changes update the selected position, which is saved
 * across recreation under LAST_INDEX. A sticky REFRESH event recreates the activity shortly after
 * it arrives.
 */
package com.ww.adas.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.DensityUtils;
import com.ww.adas.R;
import com.ww.adas.add_map.VehicleListFragment;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.bean.IEvent;
import com.ww.adas.constans.EventTable;
import com.ww.adas.fragment.HomeFragment;
import com.ww.adas.fragment.MineFragment;
import com.ww.adas.fragment.NewAlarmMsgFragment;
import com.ww.adas.widget.BottomTabBar;
import com.ww.adas.widget.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

  private static final String LAST_INDEX = "last_index";
  @BindView(R.id.bottomTabBar)
  BottomTabBar bottomTabBar;
  @BindView(R.id.view_pager)
  public NoScrollViewPager mViewPager;
  /**
   * Read in initView to pick the starting page; updated by the tab listener and restored from
   * saved state.
   */
  private int currentPostion = 0;
  /**
   * switchBottomTab acts only while this is false.
   */
  private boolean singleDeviceLogin = false;

  @Retention(RetentionPolicy.SOURCE)
  @StringDef({ TAB_LIST, TAB_MSG })
  public @interface BottomTab {}
  public static final String TAB_LIST = "tab_list";
  public static final String TAB_MSG = "tab_msg";

  private List<Fragment> fragmentList = new ArrayList<>();

  @Override public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override protected boolean isFitSystemWindows() {
    return false;
  }

  @Override public void initView() {
    EventBus.getDefault().register(this);
    BottomTabBar barHelper = bottomTabBar.initFragmentorViewPager(mViewPager).setChangeColor(
        getColorRes(R.color.main_tab_item_selected),
        getColorRes(R.color.main_tab_item_unselected)).setFontSize(11f)
        .setTabPadding(DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 2)).setImgSize(
            DensityUtils.dp2px(this, 20),
            DensityUtils.dp2px(this, 22));

    singleDeviceLogin = Acache.get().getBoolean("is_device_login");
    // The home tab and its fragment are added together so list index i always belongs to tab i.
    // With the flag set there are three tabs; otherwise there are four.
    if (!singleDeviceLogin){
      barHelper.addTabItem(getStringRes(R.string.home), getDrawableRes(R.drawable.ic_home_selected),
              getDrawableRes(R.drawable.ic_home_unselected));
      HomeFragment homeFragment = new HomeFragment();
      fragmentList.add(homeFragment);
    }

    barHelper.addTabItem(getStringRes(R.string.vehicle_list),
        getDrawableRes(R.drawable.ic_vehicle_list_selected),
        getDrawableRes(R.drawable.ic_vehicle_list_unselected))
        .addTabItem(getStringRes(R.string.alarm_msg),
            getDrawableRes(R.drawable.ic_alarm_msg_selected),
            getDrawableRes(R.drawable.ic_alarm_msg_unselected))
        .addTabItem(getStringRes(R.string.mine), getDrawableRes(R.drawable.ic_mine_selected),
            getDrawableRes(R.drawable.ic_mine_unselected))
        .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
          @Override public void onTabChange(int position, View v) {
            currentPostion = position;
          }
        });

    VehicleListFragment vehicleListFragment = new VehicleListFragment();
    NewAlarmMsgFragment newAlarmMessageFragment = new NewAlarmMsgFragment();
    MineFragment mineFragment = new MineFragment();


    fragmentList.add(vehicleListFragment);
    fragmentList.add(newAlarmMessageFragment);
    fragmentList.add(mineFragment);
    // A limit of 3 keeps up to three pages on each side alive, which covers every page of a three-
    // or four-page list, so fragments stay alive when tabs change.
    mViewPager.setOffscreenPageLimit(3);
    // The adapter is attached only after fragmentList is complete, because getCount reads the
    // list's size.
    HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(homePagerAdapter);
    mViewPager.setCurrentItem(currentPostion);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // This value was written by onSaveInstanceState below.
      currentPostion = savedInstanceState.getInt(LAST_INDEX);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(LAST_INDEX, currentPostion);
  }

  public void switchBottomTab(@BottomTab String tabName) {
    if (TAB_LIST.equals(tabName)) {
      // When the home tab comes first, indices 1 and 2 are the vehicle-list and alarm-message
      // tabs. In single-device mode those tabs sit at 0 and 1, and the request is ignored.
      if (!singleDeviceLogin) bottomTabBar.switchPage(1);
    } else if (TAB_MSG.equals(tabName)) {
      if (!singleDeviceLogin) bottomTabBar.switchPage(2);
    }
  }

  /**
   * Because the subscription is sticky, the most recently posted event is also delivered when this
   * activity registers, not only events posted later.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Subscribe(sticky = true) public synchronized void onEvent(IEvent iEvent){
    // event type 8: recreate the activity after a short delay
    if (iEvent != null && iEvent.getType() == EventTable.REFRESH) {
      // The handler runs on the looper of the thread that delivers the event, and the activity is
      // recreated after 800 ms.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          MainActivity.this.recreate();
        }
      },800);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // This pairs with the register call in initView; without it the bus would keep calling into a
    // destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  private class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Pages come straight from fragmentList, so a page's position equals its index in the list.
     */
    @Override public Fragment getItem(int position) {
      return fragmentList.get(position);
    }

    @Override public int getCount() {
      return fragmentList.size();
    }
  }


}
