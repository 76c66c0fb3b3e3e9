// Stand-in for the DinamicX template-rendering SDK class StatusResult: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public class StatusResult implements com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult {
    public Object status;
}
