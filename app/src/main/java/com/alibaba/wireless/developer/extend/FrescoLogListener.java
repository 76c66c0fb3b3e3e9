/*
 * Turns image-library debug logging on or off by calling changeLogDebug on the Fresco-backed image
 * service it was given, then returns the state unchanged. The activity gets that service from
 * ServiceLocator and seeds the switch from its isLogDebug().
 */
package com.alibaba.wireless.developer.extend;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.developer.extend.bean.SettingModel;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;

public final class FrescoLogListener implements SettingModel.OnSettingChangeListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once in the constructor: the same instance whose isLogDebug() gave the switch its first
     * state.
     */
    public final ImageServiceSupportByFresco fresco;

    public FrescoLogListener(ImageServiceSupportByFresco imageServiceSupportByFresco) {
        this.fresco = imageServiceSupportByFresco;
    }

    @Override // com.alibaba.wireless.developer.extend.bean.SettingModel.OnSettingChangeListener
    public boolean handler(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
        }
        this.fresco.changeLogDebug(z);
        return z;
    }
}
