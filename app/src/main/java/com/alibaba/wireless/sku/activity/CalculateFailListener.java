/*
 * Failure callback for a Gateway request that calculates the total price: on failure it logs a
 * custom tracking event and does not read the NetResult.
 */
package com.alibaba.wireless.sku.activity;

import com.alibaba.wireless.detail_dx.gateway.Gateway;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

public final class CalculateFailListener implements Gateway.Fail {
    public void fail(NetResult result) {
        HashMap<String, String> params = new HashMap<>();
        UTLog.customEvent("offer_detail_calculate_totalprice_error", params);
    }
}
