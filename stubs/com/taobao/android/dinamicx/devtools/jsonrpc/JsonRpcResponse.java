// Stand-in for the DinamicX template-rendering SDK class JsonRpcResponse: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class JsonRpcResponse {
    public Object error;
    public Object id;
    public Object result;
}
