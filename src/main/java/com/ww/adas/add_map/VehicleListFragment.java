/*
 * Hosts a two-page pager of vehicle views, with page 0 a list and page 1 a map, and keeps a
 * radio-button tab bar, a store filter dialog and the toolbar title in step with it. The presenter
 * callbacks built in createView push loaded data into the child fragments held in the adapter's
 * fragmentList, which instantiateItem and destroyItem keep indexed by page position. Whenever the
 * pager settles on a page, or a store is picked in the dialog, getDataByCurrentPage requests data
 * for the shown page using mAccountId, or loginImei for an IMEI login. On start, a cached
 * "chg_map" flag makes the adapter drop and rebuild a map page whose type no longer matches the
 * current map setting.
 */
package com.ww.adas.add_map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.ww.adas.R;
import com.ww.adas.base.BaseFragment;
import com.ww.adas.bean.AccountInfoBean;
import com.ww.adas.bean.AccountStoresBean;
import com.ww.adas.fragment.VehicleGoogleMapFragment;
import com.ww.adas.fragment.VehicleListBaseFragment;
import com.ww.adas.fragment.VehicleListChildFragment;
import com.ww.adas.fragment.VehicleMapFragment;
import com.ww.adas.presenter.VehicleListPresenter;
import com.ww.adas.through.EnvUtil;
import com.ww.adas.utils.CommonUtils;
import com.ww.adas.utils.VehicleListFragmentFactory;
import com.ww.adas.viewlayer.VehicleListView;
import com.ww.adas.widget.VehicleAreaDialog;
import com.ww.adas.widget.VehicleListViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车辆列表
 */
public class VehicleListFragment extends VehicleListBaseFragment<VehicleListView, VehicleListPresenter> {
    /**
     * The data methods reach the child fragments directly through this adapter's fragmentList.
     */
    private ListViewAdapter listViewAdapter;
    private VehicleListViewPager vp_vehicle_view;
    private RadioButton rb_list_view, rb_map_view;
    private TextView tv_filter;
    /**
     * Created in setToolBar and used by setOnListener and onStoresData, so setToolBar must run
     * before setOnListener.
     */
    private VehicleAreaDialog dialog;
    private TextView tv_title;

    /**
     * 首次点击筛选时请求门店数据，之后直接显示弹窗
     */
    private boolean filterFlag = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle_list_new;
    }

    @Override
    public void initView() {
        // Must come first: setOnListener dereferences tv_filter, dialog and rb_list_view, which
        // are assigned here.
        setToolBar();
        vp_vehicle_view = findViewById(R.id.vp_vehicle_view);
        listViewAdapter = new ListViewAdapter(getChildFragmentManager());
        vp_vehicle_view.setAdapter(listViewAdapter);
        // Page 0 is the list; initData relies on this when it checks the current item.
        vp_vehicle_view.setCurrentItem(0);
        setOnListener();

    }


    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }


    @Override
    public VehicleListView createView() {
        return new VehicleListView() {
            @Override
            public void onImeiLoginData(List<Map<String, String>> listMap) {
                // IMEI-login data goes to every built page, list and map alike.
                setFragmentData(listMap);
            }

            @Override
            public void onAccountInfo(AccountInfoBean accountInfoBean) {
                tv_title.setText(accountInfoBean.getUserName());
            }

            @Override
            public void onStoresData(AccountStoresBean accountStoresBean) {
                // The dialog is shown even when the result is null; its list is only filled for a
                // non-null result.
                dialog.show();
                if (accountStoresBean != null) {
                    dialog.setListView(accountStoresBean);
                }
            }

            @Override
            public void onMapListData(List<Map<String, String>> listMap) {
                setMapFragmentData(listMap);
            }
        };
    }

    @Override
    public void onStart() {//切换谷歌，百度地图后，进行切换
        // The flag is removed at once so later onStart calls do not rebuild the pages again.
        if (Acache.get().getBoolean("chg_map")) {
            Acache.get().remove("chg_map");
            if (listViewAdapter != null) {
                // This makes the pager ask getItemPosition for each page; a map fragment of the
                // wrong type gets POSITION_NONE and is replaced through getItem.
                listViewAdapter.notifyDataSetChanged();
                // Only the map page reloads; the list fragment is kept as POSITION_UNCHANGED
                // together with its data.
                if (vp_vehicle_view.getCurrentItem() == 1) {//地图界面
                    if (isImeiLogin) {//imei登录
                        getPresenter().getImeiLoginData(loginImei);
                    } else {
                        getPresenter().getMapListData(mAccountId);
                    }
                }
            }

        }
        super.onStart();
    }


    @Override
    public void initData() {
        // With an IMEI login the filter is hidden, and the device IMEI is read from the cache key
        // "device_imei"; the reply fills both pages through onImeiLoginData.
        if (isImeiLogin) {
            tv_filter.setVisibility(View.GONE);
            String imei = Acache.get().getString("device_imei");
            getPresenter().getImeiLoginData(imei);
        } else {
            getPresenter().getAccountInfo(mAccountId);
            // Only the list page loads now; the map page loads when the pager settles on it.
            if (vp_vehicle_view.getCurrentItem() == 0)//默认进入页面的liststore
                setListFragmentGetData();

        }

    }


    private void setOnListener() {
        tv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first click with mAccountId 5 requests stores and onStoresData
                // opens the dialog; the second click reopens the dialog without a new request.
                if (filterFlag && getPresenter() != null && mAccountId != 0) {
                    getPresenter().getStoresData(mAccountId);
                    filterFlag = false;
                } else {
                    dialog.show();
                }

            }
        });
        dialog.setOnConfirmStoreListener(new VehicleAreaDialog.ConfirmStoreListener() {
            @Override
            public void confirmSubSotre(int accountId, String storeName) {
                tv_title.setText(storeName);
                // Changing mAccountId retargets every later load, both the list and the map
                // reloads.
                VehicleListFragment.this.mAccountId = accountId;
                getDataByCurrentPage();
            }
        });
        RadioGroup rg_vehicle_list_view = findViewById(R.id.rg_vehicle_list_view);
        // Checked before the listener is attached, so this initial check causes no page change.
        rg_vehicle_list_view.check(R.id.rb_list_view);  //先将首项选中
        rg_vehicle_list_view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_list_view:
                        vp_vehicle_view.setCurrentItem(0);
                        setBottomDrawable(rb_list_view, rb_map_view);
                        break;
                    case R.id.rb_map_view:

                        // setCurrentItem fires onPageSelected, which checks the same id again;
                        // that does not fire this listener a second time.
                        vp_vehicle_view.setCurrentItem(1);
                        setBottomDrawable(rb_map_view, rb_list_view);
                        break;
                }
            }
        });
        vp_vehicle_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page restored from saved state is selected before the pager has built it.
                if (listViewAdapter.fragmentList.size() < 2) return;
                // The expected map type follows the same rule as getItemPosition: a domestic
                // environment without "map_switch" uses VehicleMapFragment, otherwise
                // VehicleGoogleMapFragment. The cast must match what the adapter built.
                boolean isCheckSwitch = Acache.get().getBoolean("map_switch");
                VehicleListBaseFragment fragment;
                if (EnvUtil.isDomestic() && !isCheckSwitch) {
                    fragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(1);
                } else {
                    fragment = (VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1);
                }
                switch (position) {
                    case 0:
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        // Passes to the map fragment whether its page is now the selected one.
                        fragment.processEvente(false);
                        break;
                    case 1:
                        rg_vehicle_list_view.check(R.id.rb_map_view);
                        fragment.processEvente(true);
                        break;
                    default:
                        rg_vehicle_list_view.check(R.id.rb_list_view);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Loading waits until scrolling settles, so a swipe loads once, for the final page
                // only.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    getDataByCurrentPage();
                }
            }
        });

    }

    /**
     * Reloads the shown page. On the map page an IMEI login reloads through this presenter; a
     * VehicleMapFragment gets the account id and loads its own list through its presenter;
     * otherwise this presenter fetches map data, which arrives in onMapListData.
     */
    private void getDataByCurrentPage() {
        switch (vp_vehicle_view.getCurrentItem()) {
            case 0://默认进入页面的liststore
                setListFragmentGetData();
                break;
            case 1:
                if (isImeiLogin) getPresenter().getImeiLoginData(loginImei);
                else if (listViewAdapter.fragmentList.get(1) instanceof VehicleMapFragment) {
                    VehicleMapFragment vehicleMapFragment = (VehicleMapFragment) listViewAdapter.fragmentList.get(1);
                    vehicleMapFragment.mAccountId = mAccountId;
                    vehicleMapFragment.getPresenter().getVehicleList(mAccountId);
                } else getPresenter().getMapListData(mAccountId);
                break;
        }

    }

    private void setBottomDrawable(RadioButton selectRb, RadioButton unSelectRb) {
        // Both drawables get the same bounds, so the transparent one takes the same space and the
        // button text does not shift when the selection changes.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_vehicle_list_type_tab_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        transparentDrawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectRb.setCompoundDrawables(null, null, null, drawable);
        selectRb.setCompoundDrawablePadding(CommonUtils.dip2px(10));
        unSelectRb.setCompoundDrawables(null, null, null, transparentDrawable);
        unSelectRb.setCompoundDrawablePadding(CommonUtils.dip2px(10));
    }

    /**
     * 延迟500毫秒后让列表页加载数据
     */
    public void setListFragmentGetData() {
        // Runs only on page 0, once the adapter reports both pages. The list fragment is looked up
        // when the 500 ms delay ends, not now, so it uses index 0 and mAccountId as they are at
        // that time.
        if (null != listViewAdapter && listViewAdapter.getCount() == 2) {
            if (vp_vehicle_view.getCurrentItem() == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // fragmentList may still be empty if the pager has not yet built its
                        // pages.
                        if (listViewAdapter.fragmentList.size() > 0) {
                            VehicleListChildFragment vehicleListChildFragment = (VehicleListChildFragment) listViewAdapter.fragmentList.get(0);
                            vehicleListChildFragment.setGetData(mAccountId);
                        }

                    }
                }, 500);

            }
        }
    }

    public void setMapFragmentData(List<Map<String, String>> listMap) {
        // Data is dropped unless the map page is current; the instanceof checks send it to
        // whichever map type was built.
        if (null != listViewAdapter && listViewAdapter.getCount() == 2) {
            if (vp_vehicle_view.getCurrentItem() == 1) {
                if (listViewAdapter.fragmentList.get(1) instanceof VehicleMapFragment) {
                    ((VehicleMapFragment) listViewAdapter.fragmentList.get(1)).setData(mAccountId, listMap);
                } else if (listViewAdapter.fragmentList.get(1) instanceof VehicleGoogleMapFragment) {
                    ((VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(1)).setData(mAccountId, listMap);
                }
            }
        }
    }


    public void setFragmentData(List<Map<String, String>> listMap) {
        if (null != listViewAdapter && listViewAdapter.getCount() == 2) {
            // Every built page gets the same listMap; null entries left by destroyItem match no
            // instanceof test and are skipped.
            for (int i = 0; i < listViewAdapter.fragmentList.size(); i++) {
                if (listViewAdapter.fragmentList.get(i) instanceof VehicleListChildFragment) {
                    ((VehicleListChildFragment) listViewAdapter.fragmentList.get(i)).setData(listMap);
                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleMapFragment) {
                    ((VehicleMapFragment) listViewAdapter.fragmentList.get(i)).setData(mAccountId, listMap);
                } else if (listViewAdapter.fragmentList.get(i) instanceof VehicleGoogleMapFragment) {
                    ((VehicleGoogleMapFragment) listViewAdapter.fragmentList.get(i)).setData(mAccountId, listMap);
                }
            }
        }
    }

    /**
     * Looks up the toolbar and tab views and creates the filter dialog; initView calls it before
     * anything reads these fields.
     */
    private void setToolBar() {
        setStatusBarPadding();
        tv_title = findViewById(R.id.tv_vehicle_tb_title);
        tv_filter = findViewById(R.id.vehicle_tb_filter);
        dialog = new VehicleAreaDialog(getActivity(), R.style.vehicle_dialog_top);
        rb_list_view = findViewById(R.id.rb_list_view);
        rb_map_view = findViewById(R.id.rb_map_view);
    }


    @Override
    public void onDestroy() {
        LogUtils.e("-------list fragment销毁");
        super.onDestroy();
    }

    public class ListViewAdapter extends FragmentStatePagerAdapter {

        /**
         * Indexed by page position; an entry is null while its page is destroyed and is set again
         * in instantiateItem.
         */
        public List<BaseFragment> fragmentList = new ArrayList<>();

        public ListViewAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Decides what survives notifyDataSetChanged. The list fragment always stays, and a map
         * fragment stays only if its type matches the current setting. Example: in a domestic
         * environment with "map_switch" turned on, a VehicleMapFragment gets POSITION_NONE and is
         * rebuilt through getItem.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (object instanceof VehicleListChildFragment) {
                return POSITION_UNCHANGED;
            } else {//地图切换
                boolean isCheckSwitch = Acache.get().getBoolean("map_switch");
                if (EnvUtil.isDomestic() && !isCheckSwitch) {
                    if (object instanceof VehicleMapFragment) {
                        return POSITION_UNCHANGED;
                    }
                } else if (object instanceof VehicleGoogleMapFragment) {
                    return POSITION_UNCHANGED;
                }
            }

            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the existing fragment, a restored one, or a new one from getItem.
            Object item = super.instantiateItem(container, position);
            // Pages restored from saved state do not pass through getItem.
            while (fragmentList.size() <= position) fragmentList.add(null);
            fragmentList.set(position, (BaseFragment) item);
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // The factory picks the page's fragment from its position.
            BaseFragment baseFragment = VehicleListFragmentFactory.createFragment(position);
            fragmentList.add(position, baseFragment);
            return baseFragment;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Set to null rather than removed, so each index still equals its page position.
            fragmentList.set(position, null);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; the data methods check getCount() == 2 before reading
            // fragmentList.
            return 2;
        }
    }
}
