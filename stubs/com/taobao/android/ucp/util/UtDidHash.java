// Stand-in for the user-reach (UCP) SDK class UtDidHash: only the members the app calls.
// The hash of this device's UT id, which plans use to pick their share of devices: the id's
// String hash made non-negative (0 while no application is running to read the id from).
package com.taobao.android.ucp.util;

import android.content.Context;

import com.ut.device.UTDevice;

public class UtDidHash {
    private static final UtDidHash INSTANCE = new UtDidHash();

    public static UtDidHash getInstance() {
        return INSTANCE;
    }

    public long getHashCode() {
        String utdid = null;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                utdid = UTDevice.getUtdid((Context) app);
            }
        } catch (Throwable ignored) {
        }
        return utdid == null ? 0L : Math.abs((long) utdid.hashCode());
    }
}
