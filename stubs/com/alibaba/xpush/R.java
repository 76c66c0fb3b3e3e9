// Stand-in for the outside class R (com.alibaba.xpush, not served): the members that the app calls, with plain default answers.
package com.alibaba.xpush;

public class R {
    public R() {
    }

    public static Object string;
}
