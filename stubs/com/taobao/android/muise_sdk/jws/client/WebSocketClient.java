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

    /**
     * Connects and runs the socket: no connection leaves the machine here, so the client is closed at once
     * (onClose with code 1006, not by the remote).
     */
    public void run() {
        closed = true;
        onClose(1006, "connections are off", false);
    }

    public void connect() { run(); }

    /** Sends a text frame: the socket is never open here, so nothing is sent. */
    public void send(String text) {
        android.util.Log.i("WebSocketClient", "send: not connected");
    }

    public void close() {
        if (!closed) {
            closed = true;
            onClose(1000, "", false);
        }
    }

    /** The remote address: never connected here, so none. */
    public java.net.InetSocketAddress getRemoteSocketAddress() { return null; }

    public boolean isOpen() { return false; }

    private volatile boolean closed;
}
