// Stand-in for the Dinamic (first-generation template) SDK class j: only what the app calls.
package com.taobao.android.dinamic;

public class j {
    public static Object b(android.view.View arg0) { return null; }
}
