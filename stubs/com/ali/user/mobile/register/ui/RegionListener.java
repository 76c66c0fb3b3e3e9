// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.ui;

public class RegionListener {

    public void onClick(com.ali.user.mobile.model.RegionInfo p0) {
        
    }
}
