/*
 * Result holder for hotRestockedCompany, extending BaseOutDo with a
 * HotRestockedCompanyResponseData field.
 */
package com.alibaba.wireless.v5.replenishment.mtop;

import com.alibaba.wireless.v5.replenishment.mtop.model.HotRestockedCompanyResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetHotRestockedCompanyResponse extends BaseOutDo {

    private HotRestockedCompanyResponseData data;

    @Override
    public Object getData() {
        // Forwards to getTypedData, so the untyped and typed views return the same reference,
        // which is null before setData.
        return getTypedData();
    }

    public HotRestockedCompanyResponseData getTypedData() {
        return data;
    }

    public void setData(HotRestockedCompanyResponseData data) {
        this.data = data;
    }
}
