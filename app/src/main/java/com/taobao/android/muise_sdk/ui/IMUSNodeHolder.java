/*
 * Describes a UI node handler: it can create nodes and returns invokers, each looked up by
 * property name, for script method calls, attribute setting and refresh.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.muise_sdk.bridge.JavascriptInvokable;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;

/**
 * 定义UI处理类的实现，包括属性设置、方法调用和刷新
 **/
public interface IMUSNodeHolder<T extends UINode> extends JavascriptInvokable<T>, UINodeCreator<T> {
    MUSInvokable<T> getAttrInvoker(String property);

    MUSInvokable<T> getRefreshInvoker(String property);
}
