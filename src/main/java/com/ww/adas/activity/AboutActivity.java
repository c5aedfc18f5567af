/*
 * Shows the about screen. initView colours the status bar, sets up a toolbar with a back icon and
 * prints the app version. Two click handlers open PrivacyProtocolActivity with a "url" and a
 * "title" in a Bundle, one for the privacy page and one for the user agreement.
 */
package com.ww.adas.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrodor.utils.common.AppUtils;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.utils.ToolBarManager;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_version_tv)
    TextView versionTv;
    @BindView(R.id.announce_tv)
    TextView announceTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, mToolbar);
        tbm.showBackIcon(true);
        tbm.setTitle(getStringRes(R.string.about));
        String verName = AppUtils.getVersionName(this);
        // The label joins the localized version text, a literal "V" and the version name, so a
        // version name of 2.1.0 shows as that text followed by V2.1.0.
        versionTv.setText(getStringRes(R.string.version) + "V" + verName);
    }

    @OnClick(R.id.announce_tv)
    public void moveToPrivacyProtocol() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.app-docs.example/privacy/privacy_protocol.html");
        bundle.putString("title", "隐私协议");
        // Both handlers fill the same two keys, so the opened screen gets the same shape of bundle
        // from either link; only the url source differs.
        moveTo(PrivacyProtocolActivity.class, false, bundle);
    }

    @OnClick(R.id.user_agree)
    public void moveToUserAgreeProtocol() {
        Bundle bundle = new Bundle();
        bundle.putString("url", NetConfig.User_agree);
        bundle.putString("title", "用户协议");
        moveTo(PrivacyProtocolActivity.class, false, bundle);
    }

}
