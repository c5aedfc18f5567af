/*
 * Shows a screen laid out from activity_custom_preview, with a white status bar and a toolbar
 * titled 图片预览 ("image preview") that has a back icon.
 */
package com.ww.adas.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

import org.greenrobot.eventbus.EventBus;

public class CustomActivity extends BaseActivity {

    private boolean isShowDelete;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_preview;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        // The toolbar is configured through ToolBarManager, which wraps the bound mToolbar.
        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle("图片预览");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus after the base class has done its own
        // teardown.
        EventBus.getDefault().unregister(this);
    }
}
