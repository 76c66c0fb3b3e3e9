// Stand-in for the message SDK class com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.selfhelpmenu.model;

public class MPInputMenuItem {
    public CharSequence getAction() { return null; }
    public String getActionType() { return null; }
    public Object getClickNum() { return null; }
    public CharSequence getIconUrl() { return null; }
    public String getOwner() { return null; }
    public String getTitle() { return null; }
    public boolean isShouldNotify() { return false; }
    public void setAction(String p0) { }
    public void setOwner(String p0) { }
}
