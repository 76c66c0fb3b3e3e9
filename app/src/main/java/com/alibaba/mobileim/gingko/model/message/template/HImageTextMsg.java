// Stand-in for the IM SDK class HImageTextMsg (com.alibaba.mobileim.gingko.model.message.template.HImageTextMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls). It is one of the tree's BaseTemplateMsg kinds, so it stays in src/main/java.
package com.alibaba.mobileim.gingko.model.message.template;

public class HImageTextMsg extends BaseTemplateMsg {
    private String imageAlign;
    private com.alibaba.mobileim.gingko.model.message.template.SubItem image;
    private MultiTxt multitxt;

    public void setImageAlign(String p0) {
        this.imageAlign = p0;
    }

    public void setImage(com.alibaba.mobileim.gingko.model.message.template.SubItem p0) {
        this.image = p0;
    }


    public void setMultitxt(MultiTxt p0) {
        this.multitxt = p0;
    }

    public MultiTxt getMultitxt() {
        return multitxt;
    }

    public String getImageAlign() {
        return imageAlign;
    }

    public com.alibaba.mobileim.gingko.model.message.template.SubItem getImage() {
        return image;
    }

    public String[] getAction() {
        return action;
    }
}
