// Stand-in for the autosize (screen size) SDK class PopActivityStackManager: only what the app calls.
package com.taobao.android.autosize.stack;

public class PopActivityStackManager {
    public static Object getInstance() { return null; }
}
