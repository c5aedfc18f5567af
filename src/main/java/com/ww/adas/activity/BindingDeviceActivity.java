/*
 * Screen that shows only a toolbar, with a back icon and the bind-device title, set up in
 * initView.
 */
package com.ww.adas.activity;

import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

/**
 * 绑定设备：只有标题栏（与注册界面相同，没有接口可绑定设备）
 */
public class BindingDeviceActivity extends BaseActivity {

    @Override
    public void initView() {
        ToolBarManager toolBarManager = new ToolBarManager(this, findViewById(R.id.toolbar));
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.bind_device));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
