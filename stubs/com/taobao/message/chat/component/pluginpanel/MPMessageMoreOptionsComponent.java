// Stand-in for the message SDK class com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.pluginpanel;

public class MPMessageMoreOptionsComponent {
    private Object mRuntimeContext;
    private Object mViewImpl;
    private Object mMessageMoreOptionsItem;
    private Object mPresenterImpl;
    private Object mParent;
    public Object getMessageMoreOptionsItem() { return mMessageMoreOptionsItem; }
    public Object getParent() { return mParent; }
    public Object getPresenterImpl() { return mPresenterImpl; }
    public Object getRuntimeContext() { return mRuntimeContext; }
    public Object getViewImpl() { return mViewImpl; }
    public static void handleEvent(MPMessageMoreOptionsComponent p0, Object p1) { }
}
