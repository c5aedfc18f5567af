/*
 * Connects AboutActivity's annotated fields and click handlers to real views. The constructor
 * looks up each id in the given root view and stores the result in the activity's fields. It wraps
 * the two clickable views in debouncing listeners that call the activity's handlers. unbind
 * reverses all of this and may run only once.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View announceView;

  private View userAgreeView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'versionTv'", TextView.class);
    // One lookup serves both the announceTv field and the privacy handler; the description string
    // goes into the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.announce_tv, "field 'announceTv' and method 'moveToPrivacyProtocol'");
    target.announceTv = Utils.castView(view, R.id.announce_tv, "field 'announceTv'", TextView.class);
    announceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToPrivacyProtocol();
      }
    });
    // user_agree has no field in the activity, so this view is held only here in userAgreeView,
    // which lets unbind detach its listener later.
    view = Utils.findRequiredView(source, R.id.user_agree, "method 'moveToUserAgreeProtocol'");
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToUserAgreeProtocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first means a second unbind call fails here rather than reaching the views
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.versionTv = null;
    target.announceTv = null;

    announceView.setOnClickListener(null);
    announceView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
  }
}
