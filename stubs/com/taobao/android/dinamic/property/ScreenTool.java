// Stand-in for the Dinamic (first-generation template) SDK class ScreenTool: only what the app calls.
// Sizes are converted as the DinamicX stand-in converts them ("ap" is 1/375 of the screen width).
package com.taobao.android.dinamic.property;

import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

public class ScreenTool {
    public static int getPx(Object arg0, Object arg1, int arg2) {
        return DXScreenTool.getPx(arg0, arg1 == null ? null : String.valueOf(arg1), arg2);
    }
    public static int getScreenHeight(Object arg0) {
        return arg0 instanceof android.content.Context ? DXScreenTool.getScreenHeight((android.content.Context) arg0)
                : android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public static int getScreenWidth(Object arg0) {
        return arg0 instanceof android.content.Context ? DXScreenTool.getScreenWidth((android.content.Context) arg0)
                : android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
