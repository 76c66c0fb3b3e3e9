// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseActivity: the SDK's activity base, with the members of app's com.ali.user.mobile.base.BaseFragmentActivity (isLoginObserver, showInputMethodPannel, showProgress, dismissProgressDialog, alert, toast, dismissAlertDialog).
package com.ali.user.mobile.base;

public class BaseActivity extends BaseFragmentActivity {
    /** Closes the progress dialog that showProgress opened. */
    public void dismissProgress() {
        dismissProgressDialog();
    }
}
