// Stand-in for the login4android login SDK class LoginCookieUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.session.cookies;

public class LoginCookieUtils {

    public static com.taobao.login4android.session.cookies.LoginCookie parseCookie(java.lang.String p0) {
        return null;
    }
}
