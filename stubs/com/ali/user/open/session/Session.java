// Stand-in for the account-member SDK (com.ali.user.open) class Session: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.session;

public class Session {

    public java.lang.Object topAuthCode;
}
