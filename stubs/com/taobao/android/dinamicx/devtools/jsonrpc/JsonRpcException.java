// Stand-in for the DinamicX template-rendering SDK class JsonRpcException: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcException extends Exception {
    public JsonRpcException() {
    }

    public JsonRpcException(String message) {
        super(message);
    }

    public JsonRpcException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonRpcException(Throwable cause) {
        super(cause);
    }

    public String getErrorMessage() { return null; }
}
