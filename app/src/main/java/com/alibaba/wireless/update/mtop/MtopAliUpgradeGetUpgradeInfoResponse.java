/*
 * Response wrapper for the upgrade-info query; it stores the
 * MtopAliUpgradeGetUpgradeInfoResponseData payload given to setData, and getData returns that same
 * object.
 */
package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.v5.request.myali.MtopAliUpgradeGetUpgradeInfoResponseData;
import com.alibaba.wireless.belrevia.Dog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAliUpgradeGetUpgradeInfoResponse extends BaseOutDo {
    /**
     * Stays null until setData is called.
     */
    private MtopAliUpgradeGetUpgradeInfoResponseData data;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    @Override
    public MtopAliUpgradeGetUpgradeInfoResponseData getData() {
        return data;
    }

    public void setData(MtopAliUpgradeGetUpgradeInfoResponseData data) {
        this.data = data;
    }
}
