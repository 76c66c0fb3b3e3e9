// Stand-in for the security client SDK (com.alibaba.security) class LrcInitializer: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.lrc.service.build;

public class LrcInitializer {

    public static com.alibaba.security.lrc.service.build.LrcInitializer getInstance() {
        return null;
    }

    public java.lang.Object init(android.content.Context p0) {
        return null;
    }
}
