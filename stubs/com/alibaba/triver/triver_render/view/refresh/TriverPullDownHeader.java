// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_render.view.refresh;

public class TriverPullDownHeader {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TriverPullDownHeader() {
        }
    public TriverPullDownHeader(android.content.Context p0) {
            this.args = new Object[]{p0};
        }
}
