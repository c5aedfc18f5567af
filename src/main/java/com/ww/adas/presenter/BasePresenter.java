package com.ww.adas.presenter;

import com.ww.adas.viewlayer.BaseView;

/**
 * Holds the view a presenter reports to; getView() is null before attachView and after detachView.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * Null outside attach/detach. Async results must check getView before using it.
     */
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
