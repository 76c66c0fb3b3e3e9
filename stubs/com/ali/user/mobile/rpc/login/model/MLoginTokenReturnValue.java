// Stand-in for the account-login SDK (com.ali.user.mobile) class MLoginTokenReturnValue: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class MLoginTokenReturnValue {
    /** The one-time token the server issued. */
    public String token;
    /** Seconds the token stays valid; 0 when the server gives none. */
    public int expireTime;
}
