package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the query for the offers picked to send: the offers, and the page that lists them.
 */
public class Mtop1688KaleServiceOfferResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseOffer> data;
    private String url;

    public List<Mtop1688KaleServiceResponseOffer> getData() {
        return data;
    }

    public void setData(List<Mtop1688KaleServiceResponseOffer> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
