// Stand-in for the account-login SDK (com.ali.user.mobile) class SDKExceptionHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base.helper;

public class SDKExceptionHelper {

    public static com.ali.user.mobile.base.helper.SDKExceptionHelper getInstance() {
        return null;
    }

    public java.lang.Object rpcExceptionHandler(com.ali.user.mobile.rpc.exception.RpcException p0) {
        return null;
    }

    public java.lang.Object rpcExceptionHandler(java.lang.Exception p0) {
        return null;
    }
}
