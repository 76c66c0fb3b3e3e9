package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the query for the coupons picked to send: the coupons, and the page that lists them.
 */
public class Mtop1688KaleServiceCouponResponseData implements IMTOPDataObject {
    private List<Mtop1688KaleServiceResponseCoupon> data;
    private String url;

    public List<Mtop1688KaleServiceResponseCoupon> getData() {
        return data;
    }

    public void setData(List<Mtop1688KaleServiceResponseCoupon> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
