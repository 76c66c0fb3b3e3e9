// Stand-in for the outside class p (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class p {
    public p() {
    }
}
