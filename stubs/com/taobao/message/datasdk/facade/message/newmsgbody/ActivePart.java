// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.newmsgbody;

public class ActivePart {
    public Object actionType;
    public String actionValue;
    public Object color;
    public Object index;
    public Object length;
    public CharSequence sys_action;
    public Object url;
    public CharSequence utKey;
}
