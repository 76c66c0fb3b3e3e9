/*
 * MTOP response envelope whose getData override returns the ForwardResponseData payload stored by
 * setData.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class ForwardResponse extends BaseOutDo {
    private ForwardResponseData data;

    @Override
    public ForwardResponseData getData() {
        return data;
    }

    public void setData(ForwardResponseData data) {
        this.data = data;
    }


}
