// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.jws.client.WebSocketClient. The engine itself is not here.
package com.taobao.android.muise_sdk.jws.client;

public class WebSocketClient {
    public void onOpen(com.taobao.android.muise_sdk.jws.handshake.ServerHandshake p0) { }
    public void onMessage(String p0) { }
    public void onClose(int p0, String p1, boolean p2) { }
    public void onError(Exception p0) { }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WebSocketClient() {
    }
    public WebSocketClient(java.net.URI p0, com.taobao.android.muise_sdk.jws.drafts.Draft_6455 p1) {
        this.args = new Object[] {p0, p1};
    }
}
