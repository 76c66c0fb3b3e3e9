// Stand-in for the login4android login SDK class NewAccountAdapter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.membercenter.account.adapter;

public class NewAccountAdapter {

    public NewAccountAdapter() {
    }
    public NewAccountAdapter(android.content.Context p0, android.widget.ListView p1, java.util.List p2) {
    }

    public java.lang.String getAccount(com.ali.user.mobile.rpc.login.model.SessionModel loginHistoryItem) {
        return null;
    }
}
