// Stand-in for the outside class PanguApplication (com.taobao.android.lifecycle, not served): the members that the app calls, with plain default answers.
package com.taobao.android.lifecycle;

public class PanguApplication {
    public PanguApplication() {
    }
}
