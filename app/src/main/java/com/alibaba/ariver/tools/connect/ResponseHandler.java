package com.alibaba.ariver.tools.connect;

/**
 * message from PC side response handler
 */
public interface ResponseHandler {
    /**
     * Called on an IO executor thread, not on the thread that registered the handler.
     */
    void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message);

    /**
     * Called when the connection to the PC side has closed; handlers that hold state for the
     * session drop it here.
     */
    default void onWebSocketClose() {
    }

    /**
     * whether can keep the callback
     *
     * @return true to keep the handler after it has handled a message
     */
    boolean needKeep();
}
