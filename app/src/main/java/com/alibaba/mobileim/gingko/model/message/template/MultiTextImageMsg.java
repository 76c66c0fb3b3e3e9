// Stand-in for the IM SDK class MultiTextImageMsg (com.alibaba.mobileim.gingko.model.message.template.MultiTextImageMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls). It is one of the tree's BaseTemplateMsg kinds, so it stays in src/main/java.
package com.alibaba.mobileim.gingko.model.message.template;

public class MultiTextImageMsg extends BaseTemplateMsg {
    private VImageTextMsg header;
    private com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] info;

    public void setHeader(VImageTextMsg p0) {
        this.header = p0;
    }

    public void setInfo(com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] p0) {
        this.info = p0;
    }


    public VImageTextMsg getHeader() {
        return header;
    }

    public com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg[] getInfo() {
        return info;
    }
}
