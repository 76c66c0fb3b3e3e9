/*
 * Keeps a process-wide mute flag in a static field, loaded once from SharedPreferences with true
 * as the default. Writes update memory first and then store the value.
 */
package com.alibaba.wireless.newdetailv2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

public class MuteState {
    private static final String ND_V2_STATE_SP = "ND_V2_STATE";
    private static final String ND_MUTE_STATE = "ND_MUTE_STATE";

    /**
     * Set before the read, so a failing read is not retried and the default true stays.
     */
    private static volatile boolean hasReadSP = false;
    private static volatile boolean currentMuteState = true;

    public static boolean getMuteState() {
        if (!hasReadSP) {
            hasReadSP = true;
            try {
                currentMuteState = AppUtil.getApplication().getSharedPreferences(ND_V2_STATE_SP, Context.MODE_PRIVATE).getBoolean(ND_MUTE_STATE, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return currentMuteState;
    }

    public static void putMuteState(boolean muted) {
        // Memory is updated first, so getMuteState returns the new value even if the write throws;
        // apply() saves it asynchronously.
        currentMuteState = muted;
        try {
            SharedPreferences.Editor editor = AppUtil.getApplication().getSharedPreferences(ND_V2_STATE_SP, Context.MODE_PRIVATE).edit();
            editor.putBoolean(ND_MUTE_STATE, muted);
            editor.apply();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
