/*
 * Response wrapper whose getData returns the held ChtImpressionResponseData, which is null until
 * setData runs.
 */
package com.alibaba.wireless.cht.req;

import mtopsdk.mtop.domain.BaseOutDo;

public class ChtImpressionResponse extends BaseOutDo{
    private ChtImpressionResponseData data;

    public void setData(ChtImpressionResponseData data) {
        this.data = data;
    }

    @Override
    public Object getData() {
        return data;
    }

}
