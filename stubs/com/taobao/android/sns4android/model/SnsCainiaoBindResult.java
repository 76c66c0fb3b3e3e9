// Stand-in for the outside class SnsCainiaoBindResult (com.taobao.android.sns4android.model, not served): the bind reply of the login SDK's RPC, whose returnValue carries the token login's token and scene, as the app reads them.
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class SnsCainiaoBindResult extends RpcResponse<SnsCainiaoBindResult.ReturnValue> {
    public SnsCainiaoBindResult() {
    }

    public static class ReturnValue {
        public String trustLoginToken;

        public String scene;
    }
}
