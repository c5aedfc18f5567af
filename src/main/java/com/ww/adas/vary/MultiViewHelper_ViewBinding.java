/*
 * Binds MultiViewHelper's image, message and button fields to the views with those ids inside a
 * source view, and clears them again on unbind. A second unbind throws IllegalStateException
 * because the first call drops the target reference.
 */
package com.ww.adas.vary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class MultiViewHelper_ViewBinding implements Unbinder {
    private MultiViewHelper target;

    @UiThread
    public MultiViewHelper_ViewBinding(MultiViewHelper target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, and
        // the quoted name identifies the field in that error.
        target.imgIv = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgIv'", ImageView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgTv'", TextView.class);
        target.optBtn = Utils.findRequiredViewAsType(source, R.id.opt_btn, "field 'optBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiViewHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.imgIv = null;
        target.msgTv = null;
        target.optBtn = null;
    }
}
