// Stand-in for the account-login SDK (com.ali.user.mobile) class LoadImageTask: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui.helper;

public class LoadImageTask {

    public LoadImageTask() {
    }
    public LoadImageTask(com.ali.user.mobile.ui.widget.CircleImageView p0, java.util.List p1) {
    }
}
