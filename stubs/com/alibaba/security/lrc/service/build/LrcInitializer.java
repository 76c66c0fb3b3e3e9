// Stand-in for the security client SDK (com.alibaba.security) class LrcInitializer: only the members the app calls.
// Starts the SDK's on-device risk engine; the engine is not here, so starting it does not succeed (false).
package com.alibaba.security.lrc.service.build;

public class LrcInitializer {
    private static final LrcInitializer INSTANCE = new LrcInitializer();

    public static com.alibaba.security.lrc.service.build.LrcInitializer getInstance() {
        return INSTANCE;
    }

    public boolean init(android.content.Context p0) {
        return false;
    }
}
