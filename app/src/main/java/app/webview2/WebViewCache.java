/*
 * Holds web views keyed by name in a static map and schedules their release.
 */
package app.webview2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public final class WebViewCache {
    private static transient ISurgeon $surgeonFlag;
    public static final HashMap cachedViews = new HashMap();

    public static void releaseCachedView(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{str});
            return;
        }
        // Removal and destroy happen later, in DeferredUiAction kind 0, run through the Handler
        // that Handler_.b() returns rather than on the caller's stack.
        Handler_.b().post(new DeferredUiAction(0, str));
    }
}
