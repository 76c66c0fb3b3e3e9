package com.alibaba.wireless.detail.netdata.consign;

/**
 * The offer's consign bar: its description and the text of its button.
 */
public class ConsignModel {

    private String descText;

    private String btnText;

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
