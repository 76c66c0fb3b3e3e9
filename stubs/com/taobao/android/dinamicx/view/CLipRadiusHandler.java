// Stand-in for the DinamicX template-rendering SDK class CLipRadiusHandler: only what the app calls.
package com.taobao.android.dinamicx.view;

public class CLipRadiusHandler {
    public void setRadius(Object arg0, Object arg1, Object arg2, int arg3, int arg4) { }
}
