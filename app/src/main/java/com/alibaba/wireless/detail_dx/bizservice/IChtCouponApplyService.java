package com.alibaba.wireless.detail_dx.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXTempModel;

/**
 * 领券中心优惠券申领服务
 */
public interface IChtCouponApplyService {
    /**
     * 领券中心优惠券申领
     */
    void execute(Context context, DXTempModel tempModel);
}
