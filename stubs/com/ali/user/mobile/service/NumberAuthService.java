// Stand-in for the account-login SDK (com.ali.user.mobile) class NumberAuthService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class NumberAuthService {

    /** The number-auth details of the device (e.g. its masked "number"); none here, so empty. */
    public java.util.Map<String, Object> getAuthInfoMap() {
        return new java.util.HashMap<String, Object>();
    }

    public java.lang.Object getLoginMaskPhone(int p0, com.ali.user.mobile.callback.CommonDataCallback p1) {
        return null;
    }
}
