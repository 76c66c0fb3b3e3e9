/*
 * Result of the sample and card status query: two flags and two display texts. It implements
 * Serializable, so it can be passed through a Bundle or an Intent extra.
 */
package com.alibaba.wireless.v5.detail.netdata.sample;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryTaoSampleCardStatusResponseData implements Serializable, IMTOPDataObject {
    /**
     * Both booleans default to false when the response omits them.
     */
    private boolean popSku;
    private String cardText;
    private String relateText;
    private boolean flag;

    public boolean isPopSku() {
        return popSku;
    }

    public void setPopSku(boolean popSku) {
        this.popSku = popSku;
    }

    public String getCardText() {
        return cardText;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    public String getRelateText() {
        return relateText;
    }

    public void setRelateText(String relateText) {
        this.relateText = relateText;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
