/*
 * MTOP response whose payload is an AccountOtherStatusData; getData returns null until setData has
 * stored one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class AccountOtherStatusResponse extends BaseOutDo {
    private AccountOtherStatusData data;

    public AccountOtherStatusData getData() {
        return data;
    }

    public void setData(AccountOtherStatusData data) {
        this.data = data;
    }
}
