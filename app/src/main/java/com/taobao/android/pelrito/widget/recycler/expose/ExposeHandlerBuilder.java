/*
 * A fluent builder that gathers the Looper, the callbacks and the delay for an ExposeHandler. Each
 * setter stores its value and returns this for chaining. build passes the builder itself to the
 * ExposeHandler constructor, which reads the values back through the getters. Any callback left
 * unset stays null, and the delay stays 0 unless set.
 */
package com.taobao.android.pelrito.widget.recycler.expose;

import android.os.Looper;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.pelrito.widget.recycler.expose.listener.IExposeViewVisibleCallback;

public class ExposeHandlerBuilder {

    static {
        Dog.watch(47, "com.taobao.android:dinamic");
    }

    /**
     * The Looper on whose thread the built handler runs its visibility checks.
     */
    public ExposeHandlerBuilder(Looper looper) {
        this.mLooper = looper;
    }

    private final Looper mLooper;
    private IExposeCallback mExposeCallback;
    private IExposeViewVisibleCallback mVisibleCallback;
    private IExposeDistinctCallback mDistinctCallback;
    private IExposeFilterCallback mFilterCallback;
    /**
     * Milliseconds between a send and its check. With the default of 0, a check runs as soon as
     * the Looper reaches it.
     */
    private long delay = 0;

    public ExposeHandlerBuilder expose(IExposeCallback exposeCallback) {
        this.mExposeCallback = exposeCallback;
        return this;
    }

    public ExposeHandlerBuilder delay(long delay) {
        this.delay = delay;
        return this;
    }

    public ExposeHandlerBuilder visible(IExposeViewVisibleCallback visibleCallback) {
        this.mVisibleCallback = visibleCallback;
        return this;
    }

    public ExposeHandlerBuilder distinct(IExposeDistinctCallback distinctCallback) {
        this.mDistinctCallback = distinctCallback;
        return this;
    }

    public ExposeHandlerBuilder filter(IExposeFilterCallback filterCallback) {
        this.mFilterCallback = filterCallback;
        return this;
    }

    /**
     * Each call creates a new handler. Handlers built from the same builder share the same
     * callback objects.
     */
    public ExposeHandler build() {
        return new ExposeHandler(this);
    }

    public IExposeDistinctCallback getDistinctCallback() {
        return mDistinctCallback;
    }

    public IExposeFilterCallback getFilterCallback() {
        return mFilterCallback;
    }

    public IExposeViewVisibleCallback getVisibleCallback() {
        return mVisibleCallback;
    }

    public IExposeCallback getExposeCallback() {
        return mExposeCallback;
    }

    public Looper getLooper() {
        return mLooper;
    }


    public long getDelay() {
        return delay;
    }
}
