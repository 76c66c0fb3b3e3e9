/*
 * Reports the JS engine as ready for NSR exactly when WVCore reports UC support.
 */
package com.alibaba.wireless.zenlarex.pha;

import android.taobao.windvane.extra.core.WVCore;

import com.taobao.pha.core.nsr.INSRHandler;

public class DefaultNSRHandler implements INSRHandler {

    @Override
    public boolean isJSEngineReady() {
        return WVCore.getInstance().isUCSupport();
    }
}
