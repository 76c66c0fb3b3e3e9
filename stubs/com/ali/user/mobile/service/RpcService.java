// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing; a remote call fails at once (its callback's system error, with no response).
package com.ali.user.mobile.service;

public class RpcService {

    public java.lang.Object remoteBusiness(com.ali.user.mobile.rpc.RpcRequest p0, java.lang.Class p1, com.ali.user.mobile.callback.RpcRequestCallback p2) {
        if (p2 != null) {
            p2.onSystemError(null);
        }
        return null;
    }

    public <T> T post(com.ali.user.mobile.rpc.RpcRequest p0, java.lang.Class<T> p1) {
        return null;
    }

    public <T> T post(com.ali.user.mobile.rpc.RpcRequest p0, java.lang.Class<T> p1, java.lang.Object p2) {
        return null;
    }

    public <T> T post(com.ali.user.mobile.rpc.RpcRequest p0, java.lang.Class<T> p1, java.lang.String p2) {
        return null;
    }
}
