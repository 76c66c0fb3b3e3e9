// Stand-in for the outside class RpcRequest (com.alibaba.sdk.android.rpc.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.rpc.model;

public class RpcRequest {
    public RpcRequest() {
    }

    public Object params;

    public Object target;

    public Object version;
}
