// Stand-in for the DinamicX template-rendering SDK class MessageHandlingException: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class MessageHandlingException extends Exception {
    public MessageHandlingException() {
    }

    public MessageHandlingException(String message) {
        super(message);
    }

    public MessageHandlingException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageHandlingException(Throwable cause) {
        super(cause);
    }
}
