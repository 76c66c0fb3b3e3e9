// Stand-in for the DinamicX template-rendering SDK class DXAbsContainerBaseLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXAbsContainerBaseLayout extends com.taobao.android.dinamicx.widget.DXLayout {
    public Object getDXRuntimeContext() { return null; }
}
