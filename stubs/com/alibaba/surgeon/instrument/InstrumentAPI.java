// Stand-in for the hot-patch SDK class InstrumentAPI: answers whether a hook replaces a method.
// No hot patch is ever installed here, so it answers false wherever no hook is set, and every
// method runs its own body.
package com.alibaba.surgeon.instrument;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class InstrumentAPI {
    private InstrumentAPI() {
    }

    public static boolean support(ISurgeon surgeon, String methodId) {
        return surgeon != null;
    }
}
