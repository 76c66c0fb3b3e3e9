// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tracedebug.bean.ClientRect: written from the tree's callers;
// the engine itself is not here (see stubs/MINIAPP.md). An element's box in the page (its bounding client rect), parsed from JSON.
package com.alibaba.ariver.tracedebug.bean;

public class ClientRect {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getRight() { return right; }
    public void setRight(int right) { this.right = right; }
    public int getBottom() { return bottom; }
    public void setBottom(int bottom) { this.bottom = bottom; }
}
