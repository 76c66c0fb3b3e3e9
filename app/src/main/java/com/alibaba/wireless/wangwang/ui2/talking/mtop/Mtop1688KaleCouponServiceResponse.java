/*
 * Response wrapper for a coupon call on the kale service. getData returns the
 * Mtop1688KaleServiceCouponResponseData payload, which is null until it has been set.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688KaleCouponServiceResponse extends BaseOutDo{
    private Mtop1688KaleServiceCouponResponseData data;

    static {
        ReportUtil.addClassCallTime(-631727728);
    }

    @Override
    public Mtop1688KaleServiceCouponResponseData getData() {
        return data;
    }
    public void setData(Mtop1688KaleServiceCouponResponseData data) {
        this.data = data;
    }
}
