// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopRegisterH5ResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterH5ResponseData {

    public java.lang.String returnValue;

    public java.lang.String message;
}
