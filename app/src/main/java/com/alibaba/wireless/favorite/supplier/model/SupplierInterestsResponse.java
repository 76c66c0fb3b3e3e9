/*
 * Typed MTOP output whose getData override returns the supplier-interest payload as
 * SupplierInterestsResponseData.
 */
package com.alibaba.wireless.favorite.supplier.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class SupplierInterestsResponse extends BaseOutDo {
    private SupplierInterestsResponseData data;

    public void setData(SupplierInterestsResponseData data) {
        this.data = data;
    }

    @Override
    public SupplierInterestsResponseData getData() {
        return data;
    }
}
