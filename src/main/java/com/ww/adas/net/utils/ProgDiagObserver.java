/*
 * Adds a progress dialog to BaseObserver's flow: the dialog shows on subscribe and is dismissed on
 * error or completion.
 */
package com.ww.adas.net.utils;

import android.content.Context;

import com.welrodor.utils.view.ProgressDialog;

import io.reactivex.disposables.Disposable;

/**
 * A BaseObserver that shows a progress dialog while the request runs, unless showDialog is false.
 */
public abstract class ProgDiagObserver<T> extends BaseObserver<T> {
    /**
     * Null when showDialog was false; every use checks for null.
     */
    private ProgressDialog dialog;

    public ProgDiagObserver(Context context) {
        this(context, true);
    }

    public ProgDiagObserver(Context context, boolean showDialog) {
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setTips("");
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Dismissed before super.onError, so onFailure runs with the dialog already gone.
        hideDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        // onNext leaves the dialog up; it goes only when the stream completes or fails.
        hideDialog();
    }

    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
