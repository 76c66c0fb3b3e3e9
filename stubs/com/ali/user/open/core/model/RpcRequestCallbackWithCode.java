// Stand-in for the account-member SDK (com.ali.user.open) class RpcRequestCallbackWithCode: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.model;

public class RpcRequestCallbackWithCode {

    public void onSuccess(com.ali.user.open.core.model.RpcResponse rpcResponse) {
        
    }

    public void onSystemError(java.lang.String s, com.ali.user.open.core.model.RpcResponse rpcResponse) {
        
    }

    public void onError(java.lang.String s, com.ali.user.open.core.model.RpcResponse rpcResponse) {
        
    }

    public void onInitialized() {
        
    }

    public void onFinalized() {
        
    }
}
