// Stand-in for the account-login SDK (com.ali.user.mobile) class EditTextHasNullChecker: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget.validator;

public class EditTextHasNullChecker {

    public void addNeedEnabledButton(android.widget.Button p0) {
        
    }

    public void addNeedCheckView(android.widget.EditText p0) {
        
    }

    public void addNeedCheckView(com.ali.user.mobile.ui.widget.AUAccountAutoCompleteTextView p0) {
        
    }

    public void release() {
        
    }

    public void validate() {
        
    }

    public void addNeedEnabledButton(java.lang.Object p0) {
        
    }
}
