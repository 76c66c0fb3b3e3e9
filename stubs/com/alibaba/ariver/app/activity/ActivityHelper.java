// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.activity.ActivityHelper: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.activity;

public class ActivityHelper {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ActivityHelper() {
        }
    public ActivityHelper(androidx.fragment.app.FragmentActivity p0) {
            this.args = new Object[]{p0};
        }
    public Object createAppContext(com.alibaba.ariver.app.api.App p0, androidx.fragment.app.FragmentActivity p1) { return null; }
    public void setupParams(android.content.Intent p0) {}
    public void onCreate() {}
    public com.alibaba.ariver.app.api.App getApp() { return null; }
    public boolean onKeyDown(int p0, android.view.KeyEvent p1) { return false; }
    public void doCommonDestroy() {}
    public void onPause() {}
    public void onResume() {}
    public void onUserLeaveHint() {}
    public void onUserInteraction() {}
}
