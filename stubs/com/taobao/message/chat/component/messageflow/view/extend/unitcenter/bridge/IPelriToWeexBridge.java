// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.IPelriToWeexBridge (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge;

public interface IPelriToWeexBridge {
    void onAppear(Object p0, Object p1, String p2, Object p3);
    void onClick(Object p0, Object p1, String p2, Object p3);
    void onCreate(Object p0, Object p1, String p2, Object p3);
    void onDestroyed();
    void onDisAppear(Object p0, Object p1, String p2, Object p3);
    void onEvent(Object p0);
    void onLongClick(Object p0, Object p1, String p2, Object p3);
}
