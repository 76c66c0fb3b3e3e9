// Stand-in for the DinamicX template-rendering SDK interface IDXBuilderWidgetNode: what the app registers with
// an engine under a widget's key; it builds a fresh node of that widget.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    com.taobao.android.dinamicx.widget.DXWidgetNode build(Object o);
}
