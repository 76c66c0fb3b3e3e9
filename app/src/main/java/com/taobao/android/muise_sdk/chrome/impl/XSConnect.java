/*
 * WebSocket client for the debug server using Draft_6455 with per-message deflate. It logs and
 * shows a toast on open and on close, and forwards open, each text message and close to its
 * XSConnectManager. Errors are only logged here.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.jws.client.WebSocketClient;
import com.taobao.android.muise_sdk.jws.drafts.Draft_6455;
import com.taobao.android.muise_sdk.jws.extensions.permessage_deflate.PerMessageDeflateExtension;
import com.taobao.android.muise_sdk.jws.handshake.ServerHandshake;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.net.URI;

public class XSConnect extends WebSocketClient {

    private static final boolean VERBOSE = false;

    private final XSConnectManager mConnectManager;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * URI.create throws IllegalArgumentException on a malformed url; XSConnectManager.run catches
     * it and reports the failure.
     */
    public XSConnect(String url, XSConnectManager connect) {
        super(URI.create(url), new Draft_6455(new PerMessageDeflateExtension()));
        Log.i(XSDebugger.LOG_TAG, "debug server Connecting: " + url);
        this.mConnectManager = connect;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i(XSDebugger.LOG_TAG, "debug server connected: " + getRemoteSocketAddress());
        MUSLog.makeToast("Debug Link Succ");
        mConnectManager.onConnect();
    }

    @Override
    public void onMessage(String message) {
        mConnectManager.onServerMsg(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i(XSDebugger.LOG_TAG, "debug server close: " + getRemoteSocketAddress() + ", reason: " + reason + ", close by: " + (remote ? "remote" : "local"));

        MUSLog.makeToast("Debug Link Closed, reason: " + reason);
        // Notifying the manager clears its connection, so a later run call can connect again.
        mConnectManager.onDisconnect();
    }

    @Override
    public void onError(Exception ex) {
        Log.e(XSDebugger.LOG_TAG, "debug server error: ", ex);
    }
}
