// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseRegistRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.model;

public class BaseRegistRequest {

    public java.lang.Object regFrom;

    public java.lang.Object registSite;

    public java.lang.Object ext;

    public java.lang.Object mobileNo;

    public java.lang.Object countryCode;

    public java.lang.Object sessionId;
}
