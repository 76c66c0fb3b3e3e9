// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.view.refresh.RefreshHeader: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver_render.view.refresh;

public class RefreshHeader {
    public int getTop() { return 0; }
    public void setProgress(float p0) {}
    public void setPullRefreshListener(Object p0) {}
    public void setVisibility(int p0) {}
    public boolean getCurrentState() { return false; }
    public Object getMeasuredHeight() { return null; }
    public void layout(int p0, int p1, int p2, int p3) {}
    public Object getSecondFloorView() { return null; }
    public void measure(int p0, int p1) {}
    public void bringToFront() {}
    public void offsetTopAndBottom(int p0) {}
    public void changeToState(String p0) {}
    public static class RefreshState {
        public static final String NONE = "NONE";
        public static final String PREPARE_TO_SECOND_FLOOR = "PREPARE_TO_SECOND_FLOOR";
        public static final String PULL_TO_REFRESH = "PULL_TO_REFRESH";
        public static final String REFRESHING = "REFRESHING";
        public static final String RELEASE_TO_REFRESH = "RELEASE_TO_REFRESH";
        public static final String SECOND_FLOOR_END = "SECOND_FLOOR_END";
        public static final String SECOND_FLOOR_START = "SECOND_FLOOR_START";
    }
}
