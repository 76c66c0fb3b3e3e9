/*
 * Marks a CTSDKInstance as a "cell" container and otherwise renders just as the base class does,
 * unless a handler exists for the method's key, in which case the call goes to surgeon$dispatch.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;

import java.util.Map;

public final class CellSDKInstance extends CTSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    public CellSDKInstance(Context context) {
        super(context);
        // Set after super, so this value is the one that stays on the instance.
        this.mContainerType = "cell";
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public final void renderByUrl(String bizType, String url, Map<String, String> params, Object localData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bizType, url, params, localData});
            return;
        }
        super.renderByUrl(bizType, url, params, localData);
    }
}
