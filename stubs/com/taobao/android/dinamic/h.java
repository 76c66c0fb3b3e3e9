// Stand-in for the Dinamic (first-generation template) SDK class h: only what the app calls.
package com.taobao.android.dinamic;

public class h {
    public static Object g;
    public static Object h;
}
