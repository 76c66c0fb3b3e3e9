// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class SubItem {
    public String[] getAction() { return null; }
    public CharSequence getLabel() { return null; }
    public void setLabel(String p0) { }
}
