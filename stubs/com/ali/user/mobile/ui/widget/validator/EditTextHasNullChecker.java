// Stand-in for the account-login SDK (com.ali.user.mobile) class EditTextHasNullChecker: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget.validator;

public class EditTextHasNullChecker {

    public java.lang.Object addNeedEnabledButton(android.widget.Button p0) {
        return null;
    }

    public java.lang.Object addNeedCheckView(android.widget.EditText p0) {
        return null;
    }

    public java.lang.Object addNeedCheckView(com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView p0) {
        return null;
    }

    public java.lang.Object release() {
        return null;
    }

    public java.lang.Object validate() {
        return null;
    }

    public java.lang.Object addNeedEnabledButton(java.lang.Object p0) {
        return null;
    }
}
