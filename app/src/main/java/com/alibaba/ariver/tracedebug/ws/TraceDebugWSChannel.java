/*
 * Wraps one named RVWebSocketManager session for trace debugging: connect opens it, sendMessage
 * writes text only while connected, and close tears it down. The channel registers itself as the
 * socket callback, so open, close, message and error events update its status and are forwarded,
 * tagged with the socket name, to the TraceDebugWSChannelCallback given at construction. Status
 * moves from DISCONNECT to CONNECTING on connect, to CONNECTED on open, and back to DISCONNECT on
 * close or on a close event.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

/**
 * WebSocket channel for trace debug
 *
 */
public class TraceDebugWSChannel implements RVWebSocketCallback {

    private static final String TAG = "TraceDebugLog_TraceDebugWSChannel";

    private String socket;
    private final TraceDebugWSChannelCallback callback;
    private WebSocketSession session;
    /**
     * Volatile because socket callbacks write it and sendMessage reads it, possibly on different
     * threads.
     */
    protected volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECT;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        Dog.watch(210, "com.alibaba.ariver:ariver-websocket");
    }

    public TraceDebugWSChannel(String channelId, TraceDebugWSChannelCallback callback) {
        // The socket name keys the session in the manager; a channel id of "abc" gives
        // "ws-trace-debug-abc".
        socket = "ws-trace-debug-" + channelId;
        this.callback = callback;
    }

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public void connect(final String url, Map<String, String> headers) throws IOException, InvalidParameterException {
        session = RVWebSocketManager.getInstance()
                .createSocketSession(socket);
        // If startSocketConnect throws, the finally block restores the status held before the
        // attempt and the exception reaches the caller. Status is set to CONNECTING before the
        // start, so an onSocketOpen that arrives during the call is not overwritten afterwards.
        TraceDebugWSChannelStatus previous = status;
        status = TraceDebugWSChannelStatus.CONNECTING;
        boolean started = false;
        try {
            session.startSocketConnect(url, socket, headers, this);
            started = true;
        } finally {
            if (!started) {
                status = previous;
            }
        }
    }

    public synchronized boolean sendMessage(String message) {
        // Messages sent while connecting or after close are dropped, and the false return reports
        // this to the caller.
        if (status != TraceDebugWSChannelStatus.CONNECTED) {
            RVLogger.e(TAG, "send... not connecting!");
            return false;
        }
        if (session != null) {
            session.sendMessage(socket, message);
            return true;
        } else {
            RVLogger.e(TAG, "Oops!! Something wrong to send... msg:" + message);
        }

        return false;
    }

    public void close() {
        // Status changes first, so sends made after this point are refused even before the close
        // event arrives.
        status = TraceDebugWSChannelStatus.DISCONNECT;

        if (session != null) {
            session.closeSocketConnect(socket);
        }

    }

    @Override
    public void onSocketOpen() {
        status = TraceDebugWSChannelStatus.CONNECTED;
        if (callback != null) {
            callback.onChannelConnected(socket);
        }
    }

    @Override
    public void onSocketClose() {
        status = TraceDebugWSChannelStatus.DISCONNECT;
        if (callback != null) {
            callback.onConnectClosed(socket);
        }
    }

    @Override
    public void onSocketMessage(byte[] bytes) {
        if (callback != null) {
            callback.onMessage(bytes);
        }
    }

    @Override
    public void onSocketMessage(String message) {
        if (callback != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public void onSocketError(int errorCode, String errorMessage) {
        if (callback != null) {
            callback.onConnectError(socket, errorCode, errorMessage);
        }
    }
}
