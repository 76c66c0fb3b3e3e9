// Stand-in for the account-login SDK (com.ali.user.mobile) interface BoundItemClickListener: the calls the app makes on it or implements; nothing behind it here.
package com.ali.user.mobile.login.presenter;

public interface BoundItemClickListener {

    public static java.lang.String appendList(java.lang.StringBuilder p0, java.util.List p1, char p2) {
        return null;
    }

    java.lang.Object combine(int p0, int p1, int p2, int p3);
}
