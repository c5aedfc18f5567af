package com.ww.adas.fragment;

import android.os.Bundle;

import com.ww.adas.base.BaseFragment;
import com.ww.adas.presenter.BasePresenter;
import com.ww.adas.viewlayer.BaseView;

/**
 * BaseFragment with a presenter: the presenter is created and given its view before initView,
 * and initData runs after initView. The view is detached in onDestroyView.
 */
public abstract class MBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {

    private P presenter;

    public abstract P createPresenter();

    public abstract V createView();

    public abstract void initData();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The presenter must exist and hold its view before super.onCreateView runs initView.
        presenter = createPresenter();
        presenter.attachView(createView());
        super.onCreateView(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Null if onCreateView never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
