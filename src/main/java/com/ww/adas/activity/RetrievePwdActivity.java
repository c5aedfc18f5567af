/*
 * Shows the password retrieval layout with a toolbar that has a back icon and a title.
 */
package com.ww.adas.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

public class RetrievePwdActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private ToolBarManager toolBarManager;

    @Override
    public void initView() {
        // The manager wraps the bound toolbar, so binding must be done before initView.
        toolBarManager = new ToolBarManager(this, toolbar);
        toolBarManager.showBackIcon(true);
        toolBarManager.setTitle(getStringRes(R.string.register_title));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }
}
