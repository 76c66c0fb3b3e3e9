// Stand-in for the Dinamic (first-generation template) SDK class ScreenTool: only what the app calls.
package com.taobao.android.dinamic.property;

public class ScreenTool {
    public static int getPx(Object arg0, Object arg1, int arg2) { return 0; }
    public static int getScreenHeight(Object arg0) { return 0; }
    public static int getScreenWidth(Object arg0) { return 0; }
}
