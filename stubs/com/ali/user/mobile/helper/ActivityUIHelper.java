// Stand-in for the account-login SDK (com.ali.user.mobile) class ActivityUIHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.helper;

public class ActivityUIHelper {

    public ActivityUIHelper() {
    }
    public ActivityUIHelper(android.app.Activity p0) {
    }

    public ActivityUIHelper(java.lang.Object p0) {
    }

    public java.lang.Object alert(java.lang.String p0, java.lang.String p1, java.lang.String p2, android.content.DialogInterface.OnClickListener p3, java.lang.String p4, android.content.DialogInterface.OnClickListener p5) {
        return null;
    }

    public java.lang.Object toast(java.lang.String p0, int p1) {
        return null;
    }

    public java.lang.Object showProgress(java.lang.String p0) {
        return null;
    }

    public java.lang.Object showProgress(java.lang.String p0, boolean p1, android.content.DialogInterface.OnCancelListener p2) {
        return null;
    }

    public java.lang.Object dismissProgressDialog() {
        return null;
    }

    public java.lang.Object dismissAlertDialog() {
        return null;
    }

    public java.lang.Object finish() {
        return null;
    }
}
