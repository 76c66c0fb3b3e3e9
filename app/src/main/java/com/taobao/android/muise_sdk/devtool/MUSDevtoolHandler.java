package com.taobao.android.muise_sdk.devtool;

/**
 * Sends a debug message by method name and reports connection state.
 */
public interface MUSDevtoolHandler {
    void handleDebugMessage(String method, String msg);
    boolean isConnected();
}
