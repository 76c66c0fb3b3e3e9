// Stand-in for the DinamicX template-rendering SDK class DXTemplateWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXTemplateWidgetNode extends com.taobao.android.pelrito.widget.DXWidgetNode {
    public String getSlotId() { return null; }
    public void processContainsSlotIdTemplate() { }
    public void setStringAttribute(long arg0, String arg1) { }
}
