// Stand-in for the outside class ActionBarActivityCompat (com.taobao.android.compat, not served): the members that the app calls, with plain default answers.
package com.taobao.android.compat;

public class ActionBarActivityCompat {
    public ActionBarActivityCompat() {
    }

    public boolean isDestroyed() {
        return false;
    }

    public boolean isFinishing() {
        return false;
    }
}
