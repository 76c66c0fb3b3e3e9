// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc;

public class RpcRequest {

    public static final java.lang.String API_NAME = "API_NAME";

    public static final java.lang.String VERSION = "VERSION";

    public static final java.lang.String NEED_ECODE = "NEED_ECODE";

    public static final java.lang.String NEED_SESSION = "NEED_SESSION";

    public void addParam(java.lang.String p0, java.lang.String p1) {
        
    }

    public void addParam(java.lang.String p0, java.util.HashMap p1) {
        
    }

    public java.lang.Object requestSite;
}
