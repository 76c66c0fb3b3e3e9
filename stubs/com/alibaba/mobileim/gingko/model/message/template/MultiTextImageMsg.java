// Stand-in for the IM SDK class MultiTextImageMsg (com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTextImageMsg {
    private Object header;
    private com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] info;
    private String from;

    public void setHeader(Object p0) {
        this.header = p0;
    }

    public void setInfo(com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] p0) {
        this.info = p0;
    }

    public void setFrom(String p0) {
        this.from = p0;
    }

    public Object getHeader() {
        return header;
    }

    public com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] getInfo() {
        return info;
    }
}
