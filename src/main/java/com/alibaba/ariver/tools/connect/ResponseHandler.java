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
     * whether can keep the callback
     *
     * @return true to keep the handler after it has handled a message
     */
    boolean needKeep();
}
