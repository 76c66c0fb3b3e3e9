// Stand-in for the DinamicX template-rendering SDK class VerticalTopSpan: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.span;

public class VerticalTopSpan {
    public VerticalTopSpan(int arg0, int arg1) { }
    public VerticalTopSpan() { }
}
