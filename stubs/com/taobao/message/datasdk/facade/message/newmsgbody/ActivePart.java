// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class ActivePart {
    public Object actionType;
    public String actionValue;
    public int color;
    public int index;
    public int length;
    public CharSequence sys_action;
    public String url;
    public String utKey;
}
