/*
 * Connects a CompanyLoginFragment to the views inside a source view. The constructor looks up the
 * account and password inputs, the login button, an item layout and the agree checkbox, and stores
 * them in the fragment's fields. It then attaches debounced click listeners that forward taps to
 * the fragment's login, privacy, user-agreement and QR-code methods. unbind() undoes this: it
 * clears those fields and removes every listener. The constructor must run on the UI thread before
 * any bound field is read, and unbind() can succeed only once.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.InputEditText;

public class CompanyLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so null marks a binding that is already cleared.
   */
  private CompanyLoginFragment target;

  /**
   * Each *View field keeps a clicked view so unbind() can detach its listener after the target's
   * own fields are cleared.
   */
  private View loginBtnView;

  private View privacyProtocolView;

  private View userAgreeView;

  private View qrcodeView;

  @UiThread
  public CompanyLoginFragment_ViewBinding(final CompanyLoginFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the source or the view has another type,
    // so a broken layout fails here at bind time rather than later at first use.
    target.userAccEditText = Utils.findRequiredViewAsType(source, R.id.user_acc_et, "field 'userAccEditText'", InputEditText.class);
    target.userPwdEditText = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEditText'", InputEditText.class);
    // One lookup serves both the loginBtn field and the login click handler; the description names
    // both so that a lookup error points at each.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has run again, so a quick double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.ll_ys_item = Utils.findRequiredViewAsType(source, R.id.ll_ys_item, "field 'll_ys_item'", LinearLayout.class);
    target.agreeCheckBox = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.privacy_protocol_tv, "method 'movePrivacyProtocol'");
    privacyProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.movePrivacyProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agree, "method 'moveToUserAgreeProtocol'");
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToUserAgreeProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'qrcodeLogin'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // qrcodeLogin is the only handler here that receives the tapped view.
        target.qrcodeLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyLoginFragment target = this.target;
    // A second unbind() fails here instead of silently nulling things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAccEditText = null;
    target.userPwdEditText = null;
    target.loginBtn = null;
    target.ll_ys_item = null;
    target.agreeCheckBox = null;

    // Each listener captures the fragment, so removing it is what stops these views from keeping
    // the fragment reachable.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    privacyProtocolView.setOnClickListener(null);
    privacyProtocolView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
