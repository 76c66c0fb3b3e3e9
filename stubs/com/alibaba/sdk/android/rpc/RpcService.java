// Stand-in for the outside class RpcService (com.alibaba.sdk.android.rpc, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.rpc;

import com.alibaba.sdk.android.rpc.model.RpcRequest;

public class RpcService {
    public RpcService() {
    }

    public String invoke(RpcRequest a0) {
        return null;
    }
}
