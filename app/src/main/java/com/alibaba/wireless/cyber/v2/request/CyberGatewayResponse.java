/*
 * Response wrapper whose getData returns the gateway payload stored by setData, or null before
 * setData is called.
 */
package com.alibaba.wireless.cyber.v2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class CyberGatewayResponse extends BaseOutDo {
    private CyberGatewayResponseData data = null;

    public void setData(CyberGatewayResponseData data) {
        this.data = data;
    }

    @Override
    public CyberGatewayResponseData getData() {
        return this.data;
    }
}
