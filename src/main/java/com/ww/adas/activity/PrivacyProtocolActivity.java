/*
 * Shows a web page in a WebView under a toolbar with a back icon; the page address and the title
 * both come from the starting intent.
 */
package com.ww.adas.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.ToolBarManager;

/**
 * 协议网页：显示 extras "url" 的页面，标题为 extras "title"
 */
public class PrivacyProtocolActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));
        ToolBarManager tbm = new ToolBarManager(this, findViewById(R.id.toolbar));
        tbm.showBackIcon(true);
        tbm.setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        // getStringExtra gives null when the extra is absent, so the caller must put "url".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
