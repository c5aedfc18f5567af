/*
 * Connects a FeedbackActivity to its layout. The constructor fills the toolbar and the three
 * ClearEditText fields, and routes a debounced click on confirm_btn to confirmClick. unbind clears
 * those fields and the listener, and may be called only once.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.ClearEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View confirmBtnView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Lookups start from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        // A missing id or wrong view class here throws at bind time, with the field name in the
        // message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'mContactPhone'", ClearEditText.class);
        target.mContactPerson = Utils.findRequiredViewAsType(source, R.id.contact_person, "field 'mContactPerson'", ClearEditText.class);
        target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", ClearEditText.class);

        // The confirm button is not stored on the activity. Only this binding keeps it, so that
        // unbind can remove its listener.
        confirmBtnView = Utils.findRequiredView(source, R.id.confirm_btn, "method 'confirmClick'");
        confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mContactPhone = null;
        target.mContactPerson = null;
        target.mFeedbackContent = null;

        // Dropping the listener releases its captured reference to the activity before the view
        // itself is released.
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
