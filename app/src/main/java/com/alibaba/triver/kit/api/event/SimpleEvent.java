/*
 * Immutable Event built only through the obtain factories, since the constructor is private; each
 * obtain call returns a new instance.
 */
package com.alibaba.triver.kit.api.event;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;

public class SimpleEvent implements Event {

    private String type;

    private Object param;

    private ThreadMode threadMode;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * The NonNull type is not checked here; TriverEventCenter drops events whose type is null.
     */
    private SimpleEvent(@NonNull String type, Object param, ThreadMode threadMode) {
        this.type = type;
        this.param = param;
        this.threadMode = threadMode;
    }

    @Override
    @NonNull
    public String getType() {
        return this.type;
    }

    @Override
    public ThreadMode getThreadMode() {
        return this.threadMode;
    }

    @Override
    public Object getParam() {
        return this.param;
    }

    /**
     * Param and thread mode stay null, so TriverEventCenter always delivers this event on its
     * background thread.
     */
    public static SimpleEvent obtain(@NonNull String type) {
        return new SimpleEvent(type,null,null);
    }

    public static SimpleEvent obtain(@NonNull String type, Object param, ThreadMode threadMode) {
        return new SimpleEvent(type, param, threadMode);
    }
}
