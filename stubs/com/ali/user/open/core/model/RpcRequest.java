// Stand-in for the account-member SDK (com.ali.user.open) class RpcRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.model;

public class RpcRequest {

    public java.lang.Object target;

    public java.lang.Object version;

    public static final java.lang.String NEED_ECODE = "NEED_ECODE";

    public static final java.lang.String NEED_SESSION = "NEED_SESSION";
}
