// Stand-in for the outside class n (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class n {
    public n() {
    }
}
