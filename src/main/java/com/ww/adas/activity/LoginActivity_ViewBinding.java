/*
 * Binds the login activity's title tab from the window's view tree, or from a given root, and
 * clears that field again on unbind. A missing or mistyped login_title_tab view throws during
 * binding. Because the target is cleared on the first unbind, a second call throws.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.LoginTtitleTab;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mLoginTitleTab = Utils.findRequiredViewAsType(source, R.id.login_title_tab, "field 'mLoginTitleTab'", LoginTtitleTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginTitleTab = null;
  }
}
