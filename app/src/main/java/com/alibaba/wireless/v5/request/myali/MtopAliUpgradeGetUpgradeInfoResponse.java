/*
 * Wraps the upgrade-info reply: getData overrides BaseOutDo and returns the same typed object as
 * getResultData, which is null until setData has stored one.
 */
package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliUpgradeGetUpgradeInfoResponse  extends BaseOutDo
{
    private MtopAliUpgradeGetUpgradeInfoResponseData   data;

    @Override
    public Object getData() {
        return getResultData();
    }


    public MtopAliUpgradeGetUpgradeInfoResponseData getResultData() {
        return data;
    }

    public void setData(MtopAliUpgradeGetUpgradeInfoResponseData data) {
        this.data = data;
    }

}
