// Stand-in for the IM SDK class CloudAutoReplyTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls). It is one of the tree's BaseTemplateMsg kinds, so it stays in src/main/java.
package com.alibaba.mobileim.gingko.model.message.template;

public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg {
    private java.util.ArrayList items;

    public void setItems(java.util.ArrayList p0) {
        this.items = p0;
    }


    public java.util.ArrayList getItems() {
        return items;
    }
}
