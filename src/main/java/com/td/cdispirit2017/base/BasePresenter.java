/*
 * Subclasses reach the view through the protected field, which is null after detachView.
 */
package com.td.cdispirit2017.base;

/**
 * A presenter bound to its view; the view is dropped with {@link #detachView()} when the screen goes.
 */
public class BasePresenter<V> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
