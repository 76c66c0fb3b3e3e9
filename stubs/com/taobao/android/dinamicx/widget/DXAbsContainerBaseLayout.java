// Stand-in for the DinamicX template-rendering SDK class DXAbsContainerBaseLayout: only what the app calls. Base
// of the container layouts; all it has is what DXLayout has.
package com.taobao.android.dinamicx.widget;

public class DXAbsContainerBaseLayout extends com.taobao.android.dinamicx.widget.DXLayout {
}
