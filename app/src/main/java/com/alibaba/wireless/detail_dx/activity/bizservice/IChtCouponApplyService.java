/*
 * Contract for a step that acts on a DXTempModel within a Context and returns no result.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import android.content.Context;

import com.alibaba.wireless.detail_dx.model.DXTempModel;

public interface IChtCouponApplyService {
    void execute(Context context, DXTempModel dxTempModel);
}
