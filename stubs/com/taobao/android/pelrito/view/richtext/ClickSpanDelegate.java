// Stand-in for the DinamicX template-rendering SDK class ClickSpanDelegate: only what the app calls.
package com.taobao.android.pelrito.view.richtext;

public class ClickSpanDelegate {
    public void onClick(android.view.View arg0) { }
}
