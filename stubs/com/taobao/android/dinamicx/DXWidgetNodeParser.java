// Stand-in for the DinamicX template-rendering SDK class DXWidgetNodeParser: only what the app calls.
package com.taobao.android.dinamicx;

public class DXWidgetNodeParser {
    public void parseWidgetNodeAttrOnly(com.taobao.android.dinamicx.widget.DXTemplateWidgetNode arg0, boolean arg1) { }
}
