// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.utils.SoftKeyBoardListener: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.utils;

public class SoftKeyBoardListener {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public SoftKeyBoardListener() {
        }
    public SoftKeyBoardListener(android.app.Activity p0) {
            this.args = new Object[]{p0};
        }
    public void destroy() {}
    public Object setOnSoftKeyBoardChangeListener(Object p0) { return null; }
    public static class OnSoftKeyBoardChangeListener {
        public void keyBoardShow(int p0) {}
        public void keyBoardHide(int p0) {}
    }
}
