// Stand-in for the so-patch SDK class SoPatchLauncher (com.taobao.android.sopatch.tb.env, not served): no patch is
// downloaded or loaded here; it keeps the start parameters and the last update notice.
package com.taobao.android.sopatch.tb.env;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SoPatchLauncher {
    private Application application;
    private Map<String, Object> params = Collections.emptyMap();
    private boolean started;
    private String lastUpdateInfo;

    public void initPart1(Application application, Map<String, Object> params) {
        this.application = application;
        this.params = params == null ? Collections.<String, Object>emptyMap() : new HashMap<>(params);
    }

    /** Second start step; only after the first one. */
    public void initPart2() {
        started = application != null;
    }

    /** Keeps the newest update notice; without a patch service nothing is fetched. */
    public void notifyFromUpdate(String updateInfo) {
        if (started) {
            lastUpdateInfo = updateInfo;
        }
    }
}
