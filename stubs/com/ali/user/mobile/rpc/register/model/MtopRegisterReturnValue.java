// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRegisterReturnValue: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterReturnValue {

    public java.lang.String sessionId;

    public java.lang.String url;
}
