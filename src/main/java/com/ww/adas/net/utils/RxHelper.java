/*
 * Supplies transformers that move a request's work to the io scheduler, deliver results on the
 * main thread and, where the owner allows, tie the stream to the owner's lifecycle via
 * RxLifecycle.
 */
package com.ww.adas.net.utils;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Requests run on the io scheduler and answer on the main thread; an activity's request ends
     * with the activity's lifecycle.
     */
    public static <T> ObservableTransformer<T, T> observableIO2Main(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // A context that is not an RxAppCompatActivity, such as an application context or
                // a plain Activity, gets only the thread switch, and its request runs until it
                // finishes.
                if (context instanceof RxAppCompatActivity) {
                    // bindToLifecycle ends the stream at the event opposite to the one in which it
                    // was subscribed; for example, subscribing in onResume ends the stream in
                    // onPause.
                    return observable.compose(((RxAppCompatActivity) context).<T>bindToLifecycle());
                }
                return observable;
            }
        };
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(final RxFragment fragment) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // This overload always binds, so fragment must be non-null.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(fragment.<T>bindToLifecycle());
            }
        };
    }
}
