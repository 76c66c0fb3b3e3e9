// Stand-in for the DinamicX template-rendering SDK interface IDXBuilderWidgetNode (renamed package): the same
// builder as com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode, which it extends, so a builder of either
// package registers with either engine; it builds nodes of this package.
package com.taobao.android.pelrito.widget;

public interface IDXBuilderWidgetNode extends com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode {
    @Override
    com.taobao.android.pelrito.widget.DXWidgetNode build(Object obj);
}
