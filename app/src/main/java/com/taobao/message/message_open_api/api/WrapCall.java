/*
 * Pairs an ICall implementation class with a level and a scope value, so the class can be passed
 * around with these settings before any instance of it exists. Constructors that leave out level
 * or scope keep the ICall defaults, and the getters only return the stored values.
 */
package com.taobao.message.message_open_api.api;
import com.taobao.message.message_open_api.core.ICall;

import com.alibaba.wireless.belrevia.Dog;

public class WrapCall<T> {
    private int level = ICall.Level.DEFAULT;
    private int scope = ICall.Scope.DEFAULT;
    private Class<? extends ICall<T>> clazz;

    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    public WrapCall(Class<? extends ICall<T>> clazz) {
        this.clazz = clazz;
    }

    public WrapCall(Class<? extends ICall<T>> clazz, int level) {
        this.clazz = clazz;
        this.level = level;
    }

    public WrapCall(Class<? extends ICall<T>> clazz, int level, int scope) {
        this.clazz = clazz;
        this.level = level;
        this.scope = scope;
    }

    public int getLevel() {
        return level;
    }

    public int getScope() {
        return scope;
    }

    public Class<? extends ICall<T>> getClazz() {
        return clazz;
    }
}
