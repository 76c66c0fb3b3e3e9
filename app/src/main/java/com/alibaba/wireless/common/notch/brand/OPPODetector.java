/*
 * Notch check that asks the application's PackageManager whether the vendor screen feature is
 * declared. There is no catch here, so any exception travels up through hasNotch.
 */
package com.alibaba.wireless.common.notch.brand;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.notch.INotchDetector;
import com.alibaba.wireless.util.AppUtil;

public class OPPODetector extends INotchDetector {
    private static transient ISurgeon $surgeonFlag;

    @Override
    protected boolean hasNotchInternal(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        return AppUtil.getApplication().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
