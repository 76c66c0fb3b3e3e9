// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRegisterInitcontextResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class MtopRegisterInitcontextResponseData {

    public java.lang.Object returnValue;

    public java.lang.String message;
}
