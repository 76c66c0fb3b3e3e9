// Stand-in for the IM SDK class LibConstant (com.alibaba.wxlib.config.LibConstant): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.config;

public class LibConstant {
    /** The name of the IM network library (native); it does not ship here, so loading it fails. */
    public static final String INET_SO = "inet";
}
