// Stand-in for the DinamicX template-rendering SDK class VerticalCenterSpan: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.span;

public class VerticalCenterSpan {
    public VerticalCenterSpan(int arg0, int arg1, int arg2) { }
    public VerticalCenterSpan() { }
}
