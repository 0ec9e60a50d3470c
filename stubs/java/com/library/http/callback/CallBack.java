// Stands in for the app author's unpublished library module (com.library): the request callback.
package com.library.http.callback;

import com.library.http.exception.ApiException;

/**
 * T, the type "data" is converted to, is read from the subclass's generic superclass.
 * onStart runs in execute on the calling thread; onSuccess then onCompleted, or onError, run on
 * the main thread.
 */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
