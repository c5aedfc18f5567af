/*
 * Collects RxJava disposables handed in by callers and releases them when the framework clears the
 * view model.
 */
package com.ww.adas.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * AndroidViewModel that disposes the requests it was given when it is cleared.
 */
public class BaseViewModel extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onCleared() {
        // clear() disposes every held Disposable but leaves the container open for new additions,
        // unlike dispose().
        disposables.clear();
        super.onCleared();
    }
}
