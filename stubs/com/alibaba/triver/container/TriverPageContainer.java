// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.container.TriverPageContainer: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.container;

public class TriverPageContainer implements com.alibaba.ariver.app.api.ui.PageContainer {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TriverPageContainer() {
        }
    public TriverPageContainer(android.content.Context p0, com.alibaba.ariver.app.api.App p1) {
            this.args = new Object[]{p0, p1};
            this.view = p0 == null ? null : new android.widget.FrameLayout(p0);
        }
    private android.view.ViewGroup view;
    /** A frame made with the container (none without a context). */
    @Override
    public android.view.ViewGroup getView() { return view; }
    public void startPullDownRefresh() {}
    public void restorePullToRefresh() {}
    public void setCanPullDown(boolean p0, com.alibaba.ariver.app.api.Page p1) {}
    public boolean setBackgroundColor(String p0) { return false; }
    /** The pull-down text style can't be set without the engine's refresh header: the map says "success" false. */
    public java.util.HashMap<String, Object> setBackgroundTextStyle(String p0) {
        java.util.HashMap<String, Object> result = new java.util.HashMap<>();
        result.put("success", Boolean.FALSE);
        return result;
    }
}
