/*
 * Assigns PanoramaActivity's toolbar and panorama view from the given root view, or from the
 * window's decor view for the one-argument constructor. A missing id makes the lookup throw.
 * unbind nulls both fields.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.ww.adas.R;

public class PanoramaActivity_ViewBinding implements Unbinder {
  private PanoramaActivity target;

  @UiThread
  public PanoramaActivity_ViewBinding(PanoramaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanoramaActivity_ViewBinding(PanoramaActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPanoView = Utils.findRequiredViewAsType(source, R.id.panorama, "field 'mPanoView'", PanoramaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PanoramaActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPanoView = null;
  }
}
