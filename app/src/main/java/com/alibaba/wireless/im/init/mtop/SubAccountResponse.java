/*
 * Typed MTOP response whose getData override narrows the BaseOutDo payload to the SubAccountInfo
 * of the sub-account call.
 */
package com.alibaba.wireless.im.init.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class SubAccountResponse extends BaseOutDo {
    private SubAccountInfo data;

    @Override
    public SubAccountInfo getData() {
        return data;
    }

    public void setData(SubAccountInfo data) {
        this.data = data;
    }
}
