// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

public class CloudAutoReplyTemplateMsg {
    public Object getItems() { return null; }
    public void setItems(Object p0) { }
}
