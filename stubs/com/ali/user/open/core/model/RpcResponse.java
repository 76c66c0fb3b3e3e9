// Stand-in for the account-member SDK (com.ali.user.open) class RpcResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.model;

public class RpcResponse {

    public java.lang.Object returnValue;
}
