package com.alibaba.wireless.v5.request.myali;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * BaseOutDo subclass whose getData narrows the return type to the app referral payload.
 */
public class V5MyAliAppreferralResponse extends BaseOutDo {
    private V5MyAliAppreferralResponseData data;
    @Override
    public V5MyAliAppreferralResponseData getData() {
        return data;
    }

    public void setData(V5MyAliAppreferralResponseData data) {
        this.data = data;
    }
}
