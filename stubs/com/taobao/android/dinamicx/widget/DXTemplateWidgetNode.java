// Stand-in for the DinamicX template-rendering SDK class DXTemplateWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXTemplateWidgetNode extends com.taobao.android.dinamicx.widget.DXWidgetNode {
    public Object getAttrIf() { return null; }
    public String getName() { return null; }
    public String getSlotId() { return null; }
    public String getUserId() { return null; }
    public int getVersion() { return 0; }
    public void processContainsSlotIdTemplate() { }
    public void setDataIndex(int arg0) { }
    public void setStringAttribute(long arg0, String arg1) { }
}
