// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import java.util.ArrayList;

public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg {
    private ArrayList<SubItem> mItems;
    public ArrayList<SubItem> getItems() { return mItems; }
    public void setItems(Object p0) { Object v = p0; if (v instanceof ArrayList) { this.mItems = (ArrayList<SubItem>) v; } }
    public void setItems(ArrayList<SubItem> p0) { this.mItems = p0; }
}
