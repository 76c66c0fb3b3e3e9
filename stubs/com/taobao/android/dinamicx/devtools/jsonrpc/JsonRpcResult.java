// Stand-in for the DinamicX template-rendering SDK interface JsonRpcResult: only what the app calls.
package com.taobao.android.dinamicx.devtools.jsonrpc;

public interface JsonRpcResult {
}
