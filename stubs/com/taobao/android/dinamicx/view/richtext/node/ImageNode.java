// Stand-in for the DinamicX template-rendering SDK class ImageNode: only what the app calls.
package com.taobao.android.dinamicx.view.richtext.node;

public class ImageNode extends com.taobao.android.dinamicx.view.richtext.node.RichTextNode {
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
    public void setAppendTransY(int arg0) { }
}
