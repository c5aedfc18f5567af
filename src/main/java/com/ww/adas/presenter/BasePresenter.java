package com.ww.adas.presenter;

import com.ww.adas.viewlayer.BaseView;

/**
 * Holds the view of a presenter; getView is null once the view is detached, so results that
 * arrive late are dropped by the subclasses.
 */
public abstract class BasePresenter<V extends BaseView> {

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
