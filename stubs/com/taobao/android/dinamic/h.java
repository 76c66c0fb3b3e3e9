// Stand-in for the Dinamic (first-generation template) SDK class h: only what the app calls.
package com.taobao.android.dinamic;

public class h {
    public static final int g = 1001;
    /** The view-tag key under which a template view keeps the data it is bound to. */
    public static final int e = 0x7fff0001;
    /** The view-tag key under which a template view keeps its DinamicProperty. */
    public static final int h = 0x7fff0002;
}
