/*
 * Holds a single onsale description string, which is null until setOnsaleDesc is called.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class NewOfferInfoModel {

    private String onsaleDesc;

    public String getOnsaleDesc() {
        return onsaleDesc;
    }

    public void setOnsaleDesc(String onsaleDesc) {
        this.onsaleDesc = onsaleDesc;
    }
}
