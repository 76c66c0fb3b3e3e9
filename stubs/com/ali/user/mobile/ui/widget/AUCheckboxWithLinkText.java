// Stand-in for the account-login SDK (com.ali.user.mobile) class AUCheckboxWithLinkText: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.widget;

public class AUCheckboxWithLinkText {

    public android.widget.TextView getLinkTextView() {
        return null;
    }
}
