// Stand-in for the DinamicX template-rendering SDK class RichText: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.node;

public class RichText {
    public java.util.Iterator<com.taobao.android.dinamicx.view.richtext.node.RichTextNode> descendingIterator() { return null; }
    public com.taobao.android.dinamicx.view.richtext.node.RichTextNode get(int arg0) { return null; }
    public CharSequence originText() { return null; }
    public CharSequence renderText() { return null; }
    public int size() { return 0; }
}
