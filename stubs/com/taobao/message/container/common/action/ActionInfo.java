// Stand-in for the message SDK class com.taobao.message.container.common.action.ActionInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.action;

public class ActionInfo {
    public String action;
    public boolean consume;
    public String when;
}
