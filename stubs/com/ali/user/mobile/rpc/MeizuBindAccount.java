// Stand-in for the account-login SDK (com.ali.user.mobile) class MeizuBindAccount: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc;

public class MeizuBindAccount {

    public java.lang.String accountId;

    public void update(com.ali.user.mobile.rpc.MeizuBindAccount p0) {
        
    }
}
