// Stand-in for the member-center SDK class AccountListComponent: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.membercenter.account;

public class AccountListComponent {

    public int openAccountManagerPage(android.app.Activity p0) {
        return 0;
    }
}
