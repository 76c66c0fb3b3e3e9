// Stand-in for the account-login SDK (com.ali.user.mobile) class AUAbsTableView: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class AUAbsTableView {

    public java.lang.Object setOnClickListener(android.view.View.OnClickListener p0) {
        return null;
    }

    public void setEnabled(boolean p0) {
        
    }

    public void setRightText(java.lang.String p0) {
        
    }
}
