// Stand-in for the message SDK class com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.pluginpanel;

public class MPMessageMoreOptionsComponent {
    public Object getMessageMoreOptionsItem() { return null; }
    public Object getParent() { return null; }
    public Object getPresenterImpl() { return null; }
    public Object getRuntimeContext() { return null; }
    public Object getViewImpl() { return null; }
    public static void handleEvent(MPMessageMoreOptionsComponent p0, Object p1) { }
}
