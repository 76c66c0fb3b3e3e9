/*
 * Adapts the OPPO OpenID helper to the IDeviceIdSupplier contract. Construction initialises the
 * SDK, and getOAID asks it for the OAID only when the device reported support, returning null
 * otherwise.
 */
package com.alibaba.openid;

import android.content.Context;

import com.alibaba.openid.oppo.OppoOpenIDSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;

class OppoDeviceIdSupplier implements IDeviceIdSupplier {
    static {
        ReportUtil.addClassCallTime(1054779398);
        ReportUtil.addClassCallTime(981749981);
    }

    public OppoDeviceIdSupplier(final Context context) {
        // OppoOpenIDSDK.isSupported and getOAID throw until init has run, so running it here lets
        // getOAID call them directly.
        OppoOpenIDSDK.init(context);
    }

    @Override
    public String getOAID(Context context) {
        if (OppoOpenIDSDK.isSupported()) {
            return OppoOpenIDSDK.getOAID(context);
        }
        return null;
    }
}
