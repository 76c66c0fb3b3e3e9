package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.divine_interaction.poplayer.info.OrangeConfigManager;
import com.ut.device.UTDevice;

/**
 * The pop layer's tracking switches, read from the track config that OrangeConfigManager keeps,
 * and the device id (UTDID) that the pop layer's sampling hashes.
 */
public class TrackConfigManager {

    private static final TrackConfigManager INSTANCE = new TrackConfigManager();

    /** The device id; empty until {@link #refreshUTDID(Context)} has read it. */
    public String UTDID = "";

    public static TrackConfigManager instance() {
        return INSTANCE;
    }

    /** Reads the device id once it is known; an empty answer keeps the previous value. */
    public void refreshUTDID(Context context) {
        if (context == null) {
            return;
        }
        String utdid = UTDevice.getUtdid(context);
        if (!TextUtils.isEmpty(utdid)) {
            UTDID = utdid;
        }
    }

    /** Rebuilds the track config from the current config value. */
    public void updateConfig() {
        OrangeConfigManager.instance().updateConfig();
    }

    public boolean getTLogCategoryEnable(String category, int tLogLevel) {
        return OrangeConfigManager.instance().getTLogCategoryEnable(category, tLogLevel);
    }

    public boolean getAppMonitorEnable() {
        return OrangeConfigManager.instance().getAppMonitorEnable();
    }
}
