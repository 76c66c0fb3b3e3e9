// Stand-in for the DinamicX template-rendering SDK class DXFastTextWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXFastTextWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public String getText() { return null; }
    public int getTextColor() { return 0; }
    public int getTextGravity() { return 0; }
    public int getTextSize() { return 0; }
}
