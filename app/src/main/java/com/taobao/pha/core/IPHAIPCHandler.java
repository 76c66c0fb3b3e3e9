/*
 * Passes Bundle messages between server and client sides, optionally with a String result
 * callback, and reports main-process and IPC readiness.
 */
package com.taobao.pha.core;

import android.os.Bundle;

public interface IPHAIPCHandler {
    String BUNDLE_KEY_MSGID = "msgid";
    String BUNDLE_KEY_DATA = "data";
    void sendMessageToServer(Bundle data);
    void sendMessageToClient(Bundle data);

    void sendMessageToServer(Bundle data, IDataCallback<String> cb);
    void sendMessageToClient(Bundle data, IDataCallback<String> cb);

    boolean isMainProcess();
    boolean isMainProcessRendering(String process);
    boolean isIPCReady();
}
