// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcRequestCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.callback;

public class RpcRequestCallback {

    public void onSuccess(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }

    public void onError(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }

    public void onSystemError(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }
}
