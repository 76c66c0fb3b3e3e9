// Stand-in for the DinamicX template-rendering SDK class ViewHighlighter: only what the app calls.
package com.taobao.android.dinamicx.devtools.modules.dom.highlight;

public class ViewHighlighter {
    public void clearHighlight() { }
    public static com.taobao.android.dinamicx.devtools.modules.dom.highlight.ViewHighlighter newInstance() { return null; }
    public void setHighlightedView(android.view.View arg0, int arg1) { }
}
