// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {

    public java.lang.String message;

    public T returnValue;

    public int code;

    public java.lang.String actionType;

    public java.lang.String codeGroup;
}
