// Stand-in for the outside class d (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class d {
    public d() {
    }

    public static Object c;
}
