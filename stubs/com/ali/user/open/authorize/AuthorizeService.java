// Stand-in for the account-member SDK (com.ali.user.open) class AuthorizeService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.authorize;

public class AuthorizeService {

    /** Nobody is signed in here, so every authorization request fails. */
    public java.lang.Object authorizeWithScene(java.lang.String p0, java.util.HashMap p1, com.ali.user.open.authorize.AuthorizeCallback p2) {
        if (p2 != null) {
            p2.onFail(-1, "not signed in");
        }
        return null;
    }
}
