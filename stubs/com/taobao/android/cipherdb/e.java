// Stand-in for the outside class e (com.taobao.android.cipherdb, not served): the members that the app calls, with plain default answers.
package com.taobao.android.cipherdb;

public class e {
    public e() {
    }

    public long a;

    public void a() {
    }
}
