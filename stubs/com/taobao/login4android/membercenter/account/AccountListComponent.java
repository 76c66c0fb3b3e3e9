// Stand-in for the login4android login SDK class AccountListComponent: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.membercenter.account;

public class AccountListComponent {

    public static void openAccountManagerPage(android.app.Activity p0) {
        
    }

    public static java.lang.Object getAccountCenterList(com.ali.user.mobile.callback.RpcRequestCallback p0) {
        return null;
    }

    public interface OnAccountChangedListener {
        void OnAccountChanged();
    }
    public static OnAccountChangedListener getOnAccountChangedListener() {
        return null;
    }

    public static void openMultiAccountPage(android.app.Activity p0) {
        
    }
}
