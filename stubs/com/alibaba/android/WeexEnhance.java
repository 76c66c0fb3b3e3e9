// Stand-in for the outside class WeexEnhance (com.alibaba.android, not served): the members that the app calls, with plain default answers.
package com.alibaba.android;

public class WeexEnhance {
    public WeexEnhance() {
    }

    public static void prepare() {
    }
}
