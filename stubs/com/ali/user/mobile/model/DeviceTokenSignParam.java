// Stand-in for the account-login SDK (com.ali.user.mobile) class DeviceTokenSignParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class DeviceTokenSignParam {

    public java.lang.Object addAppVersion(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object addHavanaId(java.lang.String p0) {
        return null;
    }

    public java.lang.Object addAutoLoginToken(java.lang.String p0) {
        return null;
    }

    public java.lang.Object addSDKVersion(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object build() {
        return null;
    }

    public java.lang.Object addTimestamp(java.lang.String p0) {
        return null;
    }
}
