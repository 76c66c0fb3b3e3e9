// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import java.util.ArrayList;

public class CloudAutoReplyTemplateMsg {
    public ArrayList<SubItem> getItems() { return null; }
    public void setItems(Object p0) { }
    public void setItems(ArrayList<SubItem> p0) { }
}
