// Stand-in for the DinamicX template-rendering SDK class DXTemplateWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXTemplateWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public int getAttrIf() { return 0; }
    public String getName() { return null; }
    public String getSlotId() { return null; }
    public String getUserId() { return null; }
    public String getVersion() { return null; }
    public void processContainsSlotIdTemplate() { }
    public void setDataIndex(int arg0) { }
    public void setStringAttribute(long arg0, String arg1) { }
}
