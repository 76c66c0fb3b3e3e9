// Stand-in for the account-member SDK (com.ali.user.open) class UccService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.ucc;

public class UccService {

    public java.lang.Object getUccDataProvider() {
        return null;
    }

    public java.lang.Object unbind(java.lang.String p0, com.ali.user.open.ucc.UccCallback p1) {
        return null;
    }

    public java.lang.Object setUccDataProvider(com.ali.user.open.ucc.UccDataProvider p0) {
        return null;
    }
}
