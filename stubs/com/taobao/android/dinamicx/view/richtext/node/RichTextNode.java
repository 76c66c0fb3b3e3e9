// Stand-in for the DinamicX template-rendering SDK class RichTextNode: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.node;

public class RichTextNode {
    public String getText() { return null; }
}
