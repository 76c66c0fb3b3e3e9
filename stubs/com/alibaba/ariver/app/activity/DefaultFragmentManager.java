// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.activity.DefaultFragmentManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.activity;

public class DefaultFragmentManager implements com.alibaba.ariver.app.api.ui.fragment.IFragmentManager {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public DefaultFragmentManager() {
        }
    public DefaultFragmentManager(com.alibaba.ariver.app.api.App p0, int p1, androidx.fragment.app.Fragment p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    /** Pages go into the container of the given id in the activity. */
    public DefaultFragmentManager(com.alibaba.ariver.app.api.App p0, int p1, android.app.Activity p2) {
            this.args = new Object[]{p0, p1, p2};
        }
    @Override
    public void release() { this.args = new Object[0]; }
    public void pushPage(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.ui.fragment.RVFragment p1, boolean p2) {}
    public void detachFragment(com.alibaba.ariver.app.api.ui.fragment.RVFragment p0, boolean p1) {}
    public boolean exitPage(com.alibaba.ariver.app.api.Page p0, boolean p1, boolean p2) { return false; }
    public void checkTabBar(com.alibaba.ariver.app.api.Page p0) {}
}
