/*
 * Binds the main activity's bottom tab bar and view pager from the window's view tree, or from a
 * given root, and nulls them in unbind. A missing id or a view of the wrong class throws during
 * binding. Because unbind clears the target before nulling the fields, a second call throws
 * IllegalStateException.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.BottomTabBar;
import com.ww.adas.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomTabBar = Utils.findRequiredViewAsType(source, R.id.bottomTabBar, "field 'bottomTabBar'", BottomTabBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTabBar = null;
    target.mViewPager = null;
  }
}
