// Stand-in for the IM SDK class R (com.alibaba.wxlib.R): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib;

public class R {
    public static final String string = "string";
}
