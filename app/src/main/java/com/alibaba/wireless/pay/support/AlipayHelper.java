package com.alibaba.wireless.pay.support;

import android.content.Context;

import com.alipay.android.msp.biz.thirdpay.ThirdPayManager;

import java.util.List;

/**
 * Alipay helpers of the pay service: the third-party payment types that this device can take
 * (the payment SDK's list of installed third-pay apps), which PayServiceSupport hands to Alipay
 * as "supportedThirdPay" in its extend params.
 */
public final class AlipayHelper {

    private AlipayHelper() {
    }

    public static List<String> getSupportedThirdPay(Context context) {
        return ThirdPayManager.getAvailableThirdPayTypes(context);
    }
}
