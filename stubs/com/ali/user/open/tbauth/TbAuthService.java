// Stand-in for the account-member SDK (com.ali.user.open) class TbAuthService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.tbauth;

public class TbAuthService {

    public java.lang.Object auth(java.util.HashMap p0, com.ali.user.open.callback.LoginCallback p1) {
        return null;
    }
}
