// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.event.LifecycleEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.event;

import com.taobao.message.zhouyi.databinding.support.LifecycleModel;

public class LifecycleEvent {
    public LifecycleModel lifecycleModel;
    public Object weexErrCode;
    public Object weexHeight;
    public Object weexID;
    public Object weexMsg;
    public Object weexPage;
    public Object weexWidth;
    public LifecycleEvent() {
    }
    public LifecycleEvent(Action p0) {
        this.mAction = p0;
    }
    private Action mAction;
    public Action getAction() { return mAction; }
    public void setAction(Action p0) { this.mAction = p0; }
    public enum Action {
        ON_CREATE_VIEW,
        ON_DATA_LOADED,
        ON_DESOTRY,
        ON_PAUSE,
        ON_RESUME,
        ON_STOP,
        WEEX_EXCEPTION,
        WEEX_REFRESH_SUCCESS,
        WEEX_RENDER_SUCCESS,
        WEEX_VIEW_CREATED
    }
}
