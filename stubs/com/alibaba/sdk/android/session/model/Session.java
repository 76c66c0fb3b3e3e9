// Stand-in for the account SDK (com.alibaba.sdk.android) class Session: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.sdk.android.session.model;

public class Session {

    public boolean isLogin() {
        return false;
    }

    /** The signed-in user; nobody here, so a user with no id. */
    public User getUser() {
        return new User();
    }

    /** A user of the account SDK. */
    public static class User {
        public String id;
    }

    public java.lang.String getUserId() {
        return null;
    }
}
