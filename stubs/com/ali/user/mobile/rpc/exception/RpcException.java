// Stand-in for the account-login SDK (com.ali.user.mobile) class RpcException: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {

    public RpcException() {
    }
    public RpcException(java.lang.String p0) {
        super(p0);
    }

    public java.lang.Object getCode() {
        return null;
    }

    public RpcException(int p0, java.lang.String p1) {
        super(p1);
    }

    public void setOperationType(java.lang.String p0) {
        
    }

    public RpcException(java.lang.Integer p0, java.lang.String p1) {
        super(p1);
    }

}
