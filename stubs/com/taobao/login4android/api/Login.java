// Stand-in for the login4android login SDK class Login: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.api;

public class Login {

    public static java.lang.String getUserId() {
        return null;
    }

    public static void login(boolean p0) {
        
    }

    public static java.lang.String getNick() {
        return null;
    }

    public static java.lang.String getSid() {
        return null;
    }

    public static java.lang.String getHeadPicLink() {
        return null;
    }
}
