/*
 * Carries an ad response whose payload is a GetAdvResponseData. isFail reads the inherited return
 * codes to decide failure.
 */
package com.alibaba.wireless.v5.ad.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAdvResponse extends BaseOutDo {
    private GetAdvResponseData data;

    public boolean isFail() {
        // A null or empty code array counts as not failed. Otherwise the method returns true as
        // soon as any code contains "FAIL" anywhere in its text.
        if (getRet() == null || getRet().length <= 0) {
            return false;
        }
        for (String item : getRet()) {
            if (item.contains("FAIL")) {
                return true;
            }
        }
        return false;
    }
    @Override
    public GetAdvResponseData getData() {
        return data;
    }

    public void setData(GetAdvResponseData data) {
        this.data = data;
    }
}
