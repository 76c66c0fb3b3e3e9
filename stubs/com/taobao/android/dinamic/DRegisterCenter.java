// Stand-in for the Dinamic (first-generation template) SDK class DRegisterCenter: only what the app calls.
package com.taobao.android.dinamic;

public class DRegisterCenter {
    public static Object shareCenter() { return null; }
}
