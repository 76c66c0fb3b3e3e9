// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu;

public class MPInputMenuState {
    public Object label;
    public Object mpInputMenuItems;
}
