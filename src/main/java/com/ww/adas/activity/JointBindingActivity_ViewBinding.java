/*
 * Binds the joint-binding screen's views and click handlers into a JointBindingActivity, and later
 * releases them. The constructor finds each required view under the given root and stores it in
 * the activity's fields. For the three buttons it also installs debounced listeners that call
 * registerClick, switchClick and confirmClick, and it keeps its own reference to each of those
 * views. unbind must run once, after binding: it clears the activity's fields and detaches the
 * listeners, and a second call throws.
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
import com.ww.adas.widget.InputEditText;

public class JointBindingActivity_ViewBinding implements Unbinder {
  private JointBindingActivity target;

  private View registerLoginBtnView;

  private View switchBtnView;

  private View confirmBtnView;

  @UiThread
  public JointBindingActivity_ViewBinding(JointBindingActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's whole window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JointBindingActivity_ViewBinding(final JointBindingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent or the view has another type, so a mismatched layout fails here instead of leaving a
    // null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.userAccEt = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEt'", InputEditText.class);
    target.userPwdEt = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEt'", InputEditText.class);
    view = Utils.findRequiredView(source, R.id.register_and_login_btn, "field 'registerLoginBtn' and method 'registerClick'");
    target.registerLoginBtn = Utils.castView(view, R.id.register_and_login_btn, "field 'registerLoginBtn'", TextView.class);
    // Kept apart from the activity's field so unbind can still remove the listener after that
    // field has been nulled.
    registerLoginBtnView = view;
    // The debouncing listener drops a second click that arrives before the main looper posts
    // again, so a fast double tap calls registerClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClick();
      }
    });
    target.explainTv = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explainTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'switchClick'");
    target.switchBtn = Utils.castView(view, R.id.switch_btn, "field 'switchBtn'", TextView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JointBindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind is caught by the check above.
    this.target = null;

    target.mToolbar = null;
    target.userAccEt = null;
    target.userPwdEt = null;
    target.registerLoginBtn = null;
    target.explainTv = null;
    target.switchBtn = null;
    target.confirmBtn = null;

    // Removing the listeners releases the anonymous classes' hold on target, which they capture as
    // a final reference.
    registerLoginBtnView.setOnClickListener(null);
    registerLoginBtnView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
