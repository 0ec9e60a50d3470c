// Stands in for the app author's unpublished library module (com.library): a callback with empty onStart/onCompleted.
package com.library.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
