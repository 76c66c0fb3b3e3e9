// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRegisterCheckMobileResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterCheckMobileResponseData {

    public java.lang.String actionType;

    public com.ali.user.mobile.rpc.register.model.MtopRegisterReturnValue returnValue;

    public java.lang.String message;
}
