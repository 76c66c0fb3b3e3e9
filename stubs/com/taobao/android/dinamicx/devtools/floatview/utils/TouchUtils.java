// Stand-in for the DinamicX template-rendering SDK class TouchUtils: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.utils;

public class TouchUtils {
    public TouchUtils(Object arg0) { }
    public TouchUtils() { }
    public void updateFloat(com.taobao.android.dinamicx.devtools.floatview.view.ParentFrameLayout arg0, android.view.MotionEvent arg1, android.view.WindowManager arg2, Object arg3) { }
}
