// Stand-in for the account-login SDK (com.ali.user.mobile) interface BoundItemClickListener: the calls the app makes on it or implements; nothing behind it here.
package com.ali.user.mobile.login.tasks;

public interface BoundItemClickListener {

    public static java.lang.String concat(int p0, java.lang.String p1) {
        return null;
    }
}
