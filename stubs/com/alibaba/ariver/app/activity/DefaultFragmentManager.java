// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.activity.DefaultFragmentManager: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.activity;

public class DefaultFragmentManager implements com.alibaba.ariver.app.api.ui.fragment.IFragmentManager {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    /** The app whose pages it holds, the activity, the container id the pages go into. */
    protected com.alibaba.ariver.app.api.App mApp;
    protected androidx.fragment.app.FragmentActivity mActivity;
    protected int mContentId;
    /** The fragment manager that page transactions go through. */
    protected androidx.fragment.app.FragmentManager mFragmentManager;
    /** The page fragments, the top one last, and the fragment of each page. */
    protected final java.util.Stack<com.alibaba.ariver.app.api.ui.fragment.RVFragment> mFragmentStack = new java.util.Stack<>();
    protected final java.util.Map<com.alibaba.ariver.app.api.Page, com.alibaba.ariver.app.api.ui.fragment.RVFragment> mPageFragmentMap = new java.util.HashMap<>();
    public DefaultFragmentManager() {
        }
    /** Pages go into the container of the given id in the fragment, through its child fragment manager. */
    public DefaultFragmentManager(com.alibaba.ariver.app.api.App p0, int p1, androidx.fragment.app.Fragment p2) {
            this.args = new Object[]{p0, p1, p2};
            this.mApp = p0;
            this.mContentId = p1;
            if (p2 != null) {
                this.mActivity = p2.getActivity();
                this.mFragmentManager = p2.getChildFragmentManager();
            }
        }
    /** Pages go into the container of the given id in the activity. */
    public DefaultFragmentManager(com.alibaba.ariver.app.api.App p0, int p1, android.app.Activity p2) {
            this.args = new Object[]{p0, p1, p2};
            this.mApp = p0;
            this.mContentId = p1;
            if (p2 instanceof androidx.fragment.app.FragmentActivity) {
                this.mActivity = (androidx.fragment.app.FragmentActivity) p2;
                this.mFragmentManager = this.mActivity.getSupportFragmentManager();
            }
        }
    @Override
    public void release() {
        this.args = new Object[0];
        mFragmentStack.clear();
        mPageFragmentMap.clear();
    }
    public void pushPage(com.alibaba.ariver.app.api.Page p0, com.alibaba.ariver.app.api.ui.fragment.RVFragment p1, boolean p2) {}
    public void detachFragment(com.alibaba.ariver.app.api.ui.fragment.RVFragment p0, boolean p1) {}
    public boolean exitPage(com.alibaba.ariver.app.api.Page p0, boolean p1, boolean p2) { return false; }
    public void checkTabBar(com.alibaba.ariver.app.api.Page p0) {}
}
