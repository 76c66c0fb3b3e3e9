// Stand-in for the DinamicX template-rendering SDK class DXScrollerLayout: only what the app calls.
package com.taobao.android.pelrito.widget;

public class DXScrollerLayout extends com.taobao.android.pelrito.widget.DXLayout {
    public void closeDefaultAnimator(Object arg0) { }
    public Object getContentOffset() { return null; }
}
