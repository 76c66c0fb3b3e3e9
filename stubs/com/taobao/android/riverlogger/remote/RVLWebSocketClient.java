// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.remote.RVLWebSocketClient: the web socket of a
// remote debugging channel (RemoteChannel). Made here on OkHttp's web socket: it connects to the server on creation,
// sends the channel's messages as text and reports open, messages, close and failure to the channel's WebSocketCallback.
package com.taobao.android.riverlogger.remote;

import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

class RVLWebSocketClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final WebSocket socket;

    RVLWebSocketClient(URI server, final WebSocketCallback callback) {
        socket = CLIENT.newWebSocket(new Request.Builder().url(server.toString()).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                callback.onSocketOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callback.onSocketMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                callback.onSocketClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                callback.onSocketError(t == null ? null : t.getMessage());
            }
        });
    }

    /** Queues the message; the socket sends in order, whatever its priority. */
    void send(String message, MessagePriority priority) {
        socket.send(message);
    }

    void close() {
        socket.close(1000, null);
    }
}
