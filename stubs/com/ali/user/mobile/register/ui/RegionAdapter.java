// Stand-in for the account-login SDK (com.ali.user.mobile) class RegionAdapter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register.ui;

public class RegionAdapter {

    public void setSelectedItem(com.ali.user.mobile.model.RegionInfo p0) {
        
    }

    public RegionAdapter() {
    }
    public RegionAdapter(android.content.Context p0, java.util.List p1) {
    }
}
