/*
 * Opens a panorama view at a latitude and longitude passed in the launching intent. The toolbar
 * title comes from the intent's title extra, or a string resource when that extra is empty. The
 * PanoramaUtil created in initView owns the panorama view and is destroyed with the activity.
 */
package com.ww.adas.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.welrodor.utils.common.StatusBarUtil;
import com.ww.adas.R;
import com.ww.adas.base.BaseActivity;
import com.ww.adas.utils.PanoramaUtil;
import com.ww.adas.utils.ToolBarManager;

public class PanoramaActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.panorama)
    PanoramaView mPanoView;

    private PanoramaUtil panoramaUtil;
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, getColorRes(R.color.white));

        ToolBarManager toolBarManager = new ToolBarManager(this, mToolbar);
        toolBarManager.showBackIcon(true);
        panoramaUtil = new PanoramaUtil(this, mPanoView);

        Intent intent = getIntent();
        // Without an intent the title keeps its default and no panorama is shown.
        if (intent != null) {
            // A missing coordinate extra defaults to 0, so a launch without extras shows the point
            // (0, 0).
            double lat = intent.getDoubleExtra("latitude", 0);
            double lng = intent.getDoubleExtra("longitude", 0);
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                toolBarManager.setTitle(title);
            } else {
                toolBarManager.setTitle(getStringRes(R.string.rs10070));

            }
            panoramaUtil.show(1, new LatLng(lat, lng));
        }
    }

    @Override
    protected void onDestroy() {
        // panoramaUtil is only assigned in initView, so it may still be null here.
        if (panoramaUtil != null) {
            panoramaUtil.destroy();
        }
        // The panorama is released before the base class tears the activity down.
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_panorama;
    }
}
