// Stand-in for the login4android login SDK class LoginCookie: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.session.cookies;

public class LoginCookie {

    public java.lang.String name;
}
