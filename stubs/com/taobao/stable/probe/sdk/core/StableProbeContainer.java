// Stand-in for the stable-probe monitor SDK class StableProbeContainer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.core;

public class StableProbeContainer {
    private static final StableProbeContainer INSTANCE = new StableProbeContainer();

    public static StableProbeContainer getInstance() {
        return INSTANCE;
    }
}
