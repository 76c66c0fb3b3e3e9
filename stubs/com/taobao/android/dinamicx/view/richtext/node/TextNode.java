// Stand-in for the DinamicX template-rendering SDK class TextNode: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.node;

public class TextNode extends com.taobao.android.dinamicx.view.richtext.node.RichTextNode {
    public int getTextColor() { return 0; }
    public int getTextSize() { return 0; }
}
