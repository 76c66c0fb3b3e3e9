// Stand-in for the account-member SDK (com.ali.user.open) class RpcService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.service;

public class RpcService {

    public java.lang.Object remoteBusiness(com.ali.user.open.core.model.RpcRequest p0, java.lang.Class p1, com.ali.user.open.core.model.RpcRequestCallbackWithCode p2) {
        return null;
    }
}
