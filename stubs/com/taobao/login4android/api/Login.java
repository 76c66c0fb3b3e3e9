// Stand-in for the login4android login SDK class Login: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.api;

public class Login {

    public java.lang.String getUserId() {
        return null;
    }

    public java.lang.Object login(boolean p0) {
        return null;
    }

    public java.lang.String getNick() {
        return null;
    }

    public java.lang.String getSid() {
        return null;
    }

    public java.lang.String getHeadPicLink() {
        return null;
    }
}
