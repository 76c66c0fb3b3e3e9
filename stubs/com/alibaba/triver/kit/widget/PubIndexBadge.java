// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.widget.PubIndexBadge: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.widget;

public class PubIndexBadge {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public PubIndexBadge() {
        }
    public PubIndexBadge(android.content.Context p0) {
            this.args = new Object[]{p0};
        }
    public void setData(String p0, String p1) {}
    public void setContentDescription(String p0) {}
    public void setLayoutParams(Object p0) {}
    public Object setOnClickListener(Object p0) { return null; }
    public boolean getVisibility() { return false; }
    public void scaleShort() {}
    public void scaleRevert() {}
    public void setVisibility(int p0) {}
}
