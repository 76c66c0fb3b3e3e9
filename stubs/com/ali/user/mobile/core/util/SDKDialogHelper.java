// Stand-in for the account-login SDK (com.ali.user.mobile) class SDKDialogHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.core.util;

public class SDKDialogHelper {

    public static com.ali.user.mobile.core.util.SDKDialogHelper getInstance() {
        return null;
    }

    public java.lang.Object rpcExceptionHandler(com.ali.user.mobile.rpc.exception.RpcException p0) {
        return null;
    }

    public java.lang.Object rpcExceptionHandler(java.lang.Exception p0) {
        return null;
    }
}
