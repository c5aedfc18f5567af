package com.ww.adas.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * YunFragment with a layout id: inflates it, binds the views with ButterKnife, then calls
 * initView, so initView can use bound views. The binding is released in onDestroyView.
 */
public abstract class BaseFragment extends YunFragment {

    private Unbinder binder;

    public abstract @LayoutRes int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(getLayoutId());
        binder = ButterKnife.bind(this, getContentView());
        initView();
    }

    @Override
    public void onDestroyView() {
        // Null if onCreateView never bound. It is cleared after unbind, so a repeated
        // onDestroyView doesn't unbind twice, which would throw.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
        super.onDestroyView();
    }
}
