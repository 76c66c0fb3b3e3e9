// Stand-in for the autosize (screen size) SDK class FoldStatusStat: only what the app calls.
package com.taobao.android.autosize.monitor;

public class FoldStatusStat {
    public static void init(Object arg0) { }
}
