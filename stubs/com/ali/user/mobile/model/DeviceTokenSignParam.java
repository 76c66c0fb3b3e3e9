// Stand-in for the account-login SDK (com.ali.user.mobile) class DeviceTokenSignParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class DeviceTokenSignParam {

    public void addHavanaId(java.lang.String p0) {
        
    }

    public java.lang.Object build() {
        return null;
    }

    public void addTimestamp(java.lang.String p0) {
        
    }

    public void addAutoLoginToken(java.lang.String p0) {
        
    }

    public void addAppVersion(java.lang.Object p0) {
        
    }

    public void addSDKVersion(java.lang.Object p0) {
        
    }

    public void addAppKey(java.lang.String p0) {
        
    }
}
