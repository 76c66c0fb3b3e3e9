package com.alibaba.wireless.divine_repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response wrapper whose getData returns the parsed offer SKU payload.
 */
public class RepidSingleData extends BaseOutDo {

    public RepidOfferSkuData data;
    @Override
    public Object getData() {
        return data;
    }

}
