/*
 * Supplies the player with this device's UTDID, read through UTDevice from the given Context
 * unless the Surgeon hook returns a replacement.
 */
package com.alibaba.wireless.video.player.adapter;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.ut.device.UTDevice;

public class DWConfigParamsAdapter implements IDWConfigParamsAdapter {
    // hot-patch hook, assigned by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * The same context goes to the hook in the argument array and, unpatched, straight to
     * UTDevice.getUtdid.
     */
    public String getUtdid(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, context});
        }
        return UTDevice.getUtdid(context);
    }
}
