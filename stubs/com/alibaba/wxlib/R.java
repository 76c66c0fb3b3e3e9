// Stand-in for the IM SDK class R (com.alibaba.wxlib.R): only the members that the app calls.
package com.alibaba.wxlib;

public class R {
    public static final String string = "string";
}
