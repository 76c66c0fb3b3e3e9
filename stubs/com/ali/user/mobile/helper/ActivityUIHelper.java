// Stand-in for the account-login SDK (com.ali.user.mobile) class ActivityUIHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.helper;

public class ActivityUIHelper implements IDialogHelper {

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

    public void dismissProgressDialog() {
    }

    public void dismissAlertDialog() {
    }

    public void alert(android.app.Activity p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, android.content.DialogInterface.OnClickListener p4, java.lang.String p5, android.content.DialogInterface.OnClickListener p6) {
    }

    public void alert(android.app.Activity p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, android.content.DialogInterface.OnClickListener p4, java.lang.String p5, android.content.DialogInterface.OnClickListener p6, boolean p7, boolean p8) {
    }

    public void showProgressDialog(android.app.Activity p0, java.lang.String p1, boolean p2) {
    }

    public void showProgressDialog(android.app.Activity p0, java.lang.String p1, boolean p2, android.content.DialogInterface.OnCancelListener p3, boolean p4) {
    }

    public void toast(android.content.Context p0, java.lang.String p1, int p2) {
    }

    public void snackBar(android.view.View p0, java.lang.String p1, int p2, java.lang.String p3, android.view.View.OnClickListener p4) {
    }

    public java.lang.Object finish() {
        return null;
    }
}
