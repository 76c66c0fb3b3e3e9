// Stand-in for the DinamicX template-rendering SDK class TextNode: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.node;

public class TextNode extends com.taobao.android.dinamicx.view.richtext.node.RichTextNode {
    public Integer getTextColor() { return null; }
    public int getTextSize() { return 0; }
}
