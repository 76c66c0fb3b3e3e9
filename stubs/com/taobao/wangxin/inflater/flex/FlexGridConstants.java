// Stand-in for the IM SDK class FlexGridConstants (com.taobao.wangxin.inflater.flex.FlexGridConstants): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.wangxin.inflater.flex;

public class FlexGridConstants {
    public static final int DefaultTemplate = 75127;
}
