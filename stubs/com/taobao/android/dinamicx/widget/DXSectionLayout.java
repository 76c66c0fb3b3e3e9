// Stand-in for the DinamicX template-rendering SDK class DXSectionLayout: only what the app calls.
package com.taobao.android.dinamicx.widget;

public class DXSectionLayout extends com.taobao.android.dinamicx.widget.DXLayout {
}
