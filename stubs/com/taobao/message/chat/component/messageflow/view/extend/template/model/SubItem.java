// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class SubItem {
    private CharSequence mLabel;
    private String[] mAction;
    public String[] getAction() { return mAction; }
    public CharSequence getLabel() { return mLabel; }
    public void setLabel(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mLabel = (CharSequence) v; } }
}
