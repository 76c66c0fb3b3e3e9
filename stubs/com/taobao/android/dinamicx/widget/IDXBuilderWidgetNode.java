// Stand-in for the DinamicX template-rendering SDK interface IDXBuilderWidgetNode: only what the app calls.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {
    com.taobao.android.dinamicx.widget.DXWidgetNode build(Object o);
}
