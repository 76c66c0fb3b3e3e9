// Stand-in for the DinamicX template-rendering SDK class DXFrameLayoutWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXFrameLayoutWidgetNode {
    public Object getDXRuntimeContext() { return null; }
    public int getMeasuredHeight() { return 0; }
    public int getMeasuredWidth() { return 0; }
}
