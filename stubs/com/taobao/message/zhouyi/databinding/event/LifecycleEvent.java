// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.event.LifecycleEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.event;

public class LifecycleEvent {
    public Object lifecycleModel;
    public Object weexErrCode;
    public Object weexHeight;
    public Object weexID;
    public Object weexMsg;
    public Object weexPage;
    public Object weexWidth;
    public LifecycleEvent() {
    }
    public LifecycleEvent(String p0) {
    }
    private String mAction;
    public Object getAction() { return mAction; }
    public void setAction(String p0) { this.mAction = p0; }
    public static class Action {
        public static final String ON_CREATE_VIEW = "ON_CREATE_VIEW";
        public static final String ON_DATA_LOADED = "ON_DATA_LOADED";
        public static final String ON_DESOTRY = "ON_DESOTRY";
        public static final String ON_PAUSE = "ON_PAUSE";
        public static final String ON_RESUME = "ON_RESUME";
        public static final String ON_STOP = "ON_STOP";
        public static final String WEEX_EXCEPTION = "WEEX_EXCEPTION";
        public static final String WEEX_REFRESH_SUCCESS = "WEEX_REFRESH_SUCCESS";
        public static final String WEEX_RENDER_SUCCESS = "WEEX_RENDER_SUCCESS";
        public static final String WEEX_VIEW_CREATED = "WEEX_VIEW_CREATED";
    }
}
