/*
 * MTOP response wrapper whose getData hands back the deserialized SKU payload field.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class RepidSingleData extends BaseOutDo {
    public RepidOfferSkuData data;

    @Override
    public Object getData() {
        return data;
    }

}
