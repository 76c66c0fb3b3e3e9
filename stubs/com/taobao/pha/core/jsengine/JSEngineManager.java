// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.jsengine.JSEngineManager: makes and keeps the workers' script engines.
// No script engine is served in this build, so a request for one reports its absence to the caller's init callback and returns none.
package com.taobao.pha.core.jsengine;

import java.util.ArrayList;
import java.util.List;

public class JSEngineManager {
    /** What an engine request reports: no script engine is in this build. */
    public static final String ENGINE_ABSENT = "no script engine is in this build";

    private static final JSEngineManager INSTANCE = new JSEngineManager();

    private final List<IJSEngineInstance> engines = new ArrayList<>();

    public static JSEngineManager getInstance() {
        return INSTANCE;
    }

    /** An engine for a worker of a page (context: the worker's app context). */
    public IJSEngineInstance createJSEngine(String name, Object context, IJSEngineInstance.IInitCallback callback) {
        return engineAbsent(name, callback);
    }

    /** An engine for a worker with no page. */
    public IJSEngineInstance createJSEngine(String name, boolean disableNativeStatistic, IJSEngineInstance.IInitCallback callback) {
        return engineAbsent(name, callback);
    }

    private IJSEngineInstance engineAbsent(String name, IJSEngineInstance.IInitCallback callback) {
        android.util.Log.w("JSEngineManager", "engine " + name + ": " + ENGINE_ABSENT);
        if (callback != null) {
            callback.onFail(ENGINE_ABSENT);
        }
        return null;
    }

    /** Forgets an engine that was released. */
    public synchronized void removeJSEngine(IJSEngineInstance engine) {
        engines.remove(engine);
    }
}
