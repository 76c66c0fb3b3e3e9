/*
 * Gives node holders null defaults for the method, attribute and refresh invoker lookups, so a
 * subclass overrides only the lookups its node supports.
 */
package com.taobao.android.muise_sdk.ui;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;

/**
 * 提供三个方法的默认实现，避免不同的IMUSNodeHolder的实现反复实现
 **/
public abstract class BaseNodeHolder<T extends UINode> implements IMUSNodeHolder<T> {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    @Override
    public MUSInvokable<T> getMethodInvoker(String property) {
        return null;
    }

    @Override
    public MUSInvokable<T> getAttrInvoker(String property) {
        return null;
    }

    @Override
    public MUSInvokable<T> getRefreshInvoker(String property) {
        return null;
    }
}
