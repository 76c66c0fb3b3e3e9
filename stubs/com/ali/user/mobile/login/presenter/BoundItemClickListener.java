// Stand-in for the account-login SDK (com.ali.user.mobile) interface BoundItemClickListener: the calls the app makes on it or implements; appendList finishes a string with a list's text and a closing character.
package com.ali.user.mobile.login.presenter;

public interface BoundItemClickListener {

    /** The builder's text followed by the list (as "[a, b]") and the character p2. */
    public static java.lang.String appendList(java.lang.StringBuilder p0, java.util.List p1, char p2) {
        return p0.append(p1).append(p2).toString();
    }

    java.lang.Object combine(int p0, int p1, int p2, int p3);
}
