// Stand-in for the account-member SDK (com.ali.user.open) class UccDataProvider: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.ucc;

public class UccDataProvider {

    public void getUserToken(java.lang.String userId, com.ali.user.open.core.callback.MemberCallback<java.lang.String> memberCallback) {
        
    }
}
