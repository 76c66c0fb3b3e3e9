/*
 * Holds two pre-sale deadlines, one for payment and one for sending, as strings in whatever format
 * they arrive, with no parsing or checks.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.reserve;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PreSaleModel implements IMTOPDataObject {
    private String payDeadLine;
    private String sendDeadLine;

    public String getPayDeadLine() {
        return payDeadLine;
    }

    public void setPayDeadLine(String payDeadLine) {
        this.payDeadLine = payDeadLine;
    }

    public String getSendDeadLine() {
        return sendDeadLine;
    }

    public void setSendDeadLine(String sendDeadLine) {
        this.sendDeadLine = sendDeadLine;
    }
}
