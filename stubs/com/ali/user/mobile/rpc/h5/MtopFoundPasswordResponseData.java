// Stand-in for the account-login SDK (com.ali.user.mobile) class MtopFoundPasswordResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.h5;

public class MtopFoundPasswordResponseData {

    public java.lang.String passwordFindUrl;

    public java.lang.String message;

    public java.lang.String mobileLoginUrl;

    public java.lang.String secMobile;
}
