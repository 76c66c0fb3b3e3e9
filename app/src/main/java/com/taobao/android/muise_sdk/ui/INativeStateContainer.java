/*
 * Lets nodes read named native state, fire native events, and register or remove listeners for
 * state changes.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.muise_sdk.MUSInstance;

/**
 * 处理native state监听和触发的接口
 **/
public interface INativeStateContainer {

    void fireNativeEvent(String type, String data);

    String getNativeState(String state, UINode uiNode);

    void registerNativeStateListener(String state, UINode uiNode, MUSInstance.OnNativeStateChangeListener navListener);

    /**
     * Takes the same state, node and listener as registration, so a caller must keep all three to
     * remove a listener.
     */
    void unregisterNativeStateListener(String state, UINode uiNode, MUSInstance.OnNativeStateChangeListener navListener);
}
