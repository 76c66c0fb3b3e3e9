// Stand-in for the DinamicX template-rendering SDK interface IDXBuilderWidgetNode: only what the app calls.
package com.taobao.android.pelrito.widget;

public interface IDXBuilderWidgetNode {
    com.taobao.android.pelrito.widget.DXWidgetNode build(Object obj);
}
