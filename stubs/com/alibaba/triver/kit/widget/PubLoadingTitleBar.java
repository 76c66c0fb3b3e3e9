// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.widget.PubLoadingTitleBar: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.widget;

public class PubLoadingTitleBar {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public PubLoadingTitleBar() {
        }
    public PubLoadingTitleBar(android.content.Context p0) {
            this.args = new Object[]{p0};
        }
    public PubLoadingTitleBar(android.app.Activity p0) {
            this.args = new Object[]{p0};
        }
    protected void initTitleBar() {}
}
