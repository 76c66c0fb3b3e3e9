// Stand-in for the outside class m (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class m {
    public m() {
    }

    public m(Object a0, Object a1, String a2, String a3, String a4) {
    }
}
