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
    public Object getAction() { return null; }
    public static class Action {
    }
}
