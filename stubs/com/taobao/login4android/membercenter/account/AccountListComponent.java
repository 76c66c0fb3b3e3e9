// Stand-in for the login4android login SDK class AccountListComponent: opens the SDK's account
// pages (the account centre's list, the account switch); the account centre's server is not here,
// so asking it for its list ends in a system error.
package com.taobao.login4android.membercenter.account;

public class AccountListComponent {

    public static void openAccountManagerPage(android.app.Activity p0) {
        p0.startActivity(new android.content.Intent(p0, AccountListActivity.class));
    }

    public static java.lang.Object getAccountCenterList(com.ali.user.mobile.callback.RpcRequestCallback p0) {
        p0.onSystemError(null);
        return null;
    }

    public interface OnAccountChangedListener {
        void OnAccountChanged();
    }
    public static OnAccountChangedListener getOnAccountChangedListener() {
        return null;
    }

    public static void openMultiAccountPage(android.app.Activity p0) {
        p0.startActivity(new android.content.Intent(p0, MultiAccountActivity.class));
    }
}
