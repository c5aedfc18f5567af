package com.ww.adas.net.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Delivers a response to onSuccess; transport, HTTP and parse errors reach onFailure as the text
 * RxExceptionUtil gives them.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept. Cancelling is left to the lifecycle binding or the caller.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Every error, whatever its type, reaches onFailure as text only.
        onFailure(RxExceptionUtil.exceptionHandler(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);
}
