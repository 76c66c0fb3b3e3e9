// Stand-in for the stable-probe monitor SDK class StableProbeRegistService: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.service;

import android.util.Log;

public class StableProbeRegistService {
    private static final StableProbeRegistService INSTANCE = new StableProbeRegistService();

    public static StableProbeRegistService getInstance() {
        return INSTANCE;
    }

    public void registSelriTiaConfig(boolean flag) {
        Log.d("StableProbeRegistService", "registSelriTiaConfig: " + String.valueOf(flag));
    }
}
