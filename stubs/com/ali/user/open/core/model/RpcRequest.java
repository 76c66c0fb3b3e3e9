// Stand-in for the account-member SDK (com.ali.user.open) class RpcRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.model;

public class RpcRequest {

    public java.lang.Object target;

    public java.lang.Object version;

    /** Whether the call must carry the signed-in user's encrypted code. */
    public boolean NEED_ECODE;

    /** Whether the call must carry the signed-in user's session. */
    public boolean NEED_SESSION;
}
