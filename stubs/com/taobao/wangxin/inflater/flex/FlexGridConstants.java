// Stand-in for the IM SDK class FlexGridConstants (com.taobao.wangxin.inflater.flex.FlexGridConstants): only the members that the app calls.
package com.taobao.wangxin.inflater.flex;

public class FlexGridConstants {
    public static final int DefaultTemplate = 75127;
}
