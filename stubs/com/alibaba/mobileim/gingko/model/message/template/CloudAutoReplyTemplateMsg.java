// Stand-in for the IM SDK class CloudAutoReplyTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.CloudAutoReplyTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

public class CloudAutoReplyTemplateMsg {
    private java.util.ArrayList items;
    private String from;

    public void setItems(java.util.ArrayList p0) {
        this.items = p0;
    }

    public void setFrom(String p0) {
        this.from = p0;
    }

    public java.util.ArrayList getItems() {
        return items;
    }
}
