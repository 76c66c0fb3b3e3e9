/*
 * Maps Weex page instances onto rendering engines drawn from one shared engine group and reports
 * native first-screen metrics for those pages. Engines live in the singleton FlutterEngineCache
 * under string ids; a lookup that misses creates and caches a new engine. Creating one needs both
 * the native library to be loaded and a non-null context. Until the library loads, engine-group
 * arguments are only remembered, and each later engine request retries building the group from
 * them.
 */
package io.unicorn.adapter.muise;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.WeexInstanceGroup;

import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.FlutterEngineCache;
import io.unicorn.embedding.engine.FlutterEngineGroup;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WeexEngineGroup implements WeexInstanceGroup.IWeexEngineGroup {
    private static final String ENGINE_ID_MAIN = "dom_uni_engine_main";
    private static final String ENGINE_ID_PREFIX = "dom_uni_engine_";
    /**
     * Static, so every WeexEngineGroup in the process takes the next number: the first gets main
     * id "dom_uni_engine_main1", the second "dom_uni_engine_main2", keeping main engines distinct
     * in the shared cache.
     */
    private static final AtomicInteger sEngineGroupId = new AtomicInteger(0);

    private final Context mApplicationContext;

    private String mMainEngineId;
    private FlutterEngineGroup mEngineGroup;

    /**
     * Filled only while the native library is not loaded; once the group exists these are no
     * longer read.
     */
    private String[] mGlobalArgs;
    private String[] mEngineArgs;

    public WeexEngineGroup(Context context) {
        this(context, null);
    }

    public WeexEngineGroup(Context context, String[] globalArgs) {
        this(context, globalArgs, null);
    }

    public WeexEngineGroup(Context context, String[] globalArgs, String[] args) {
        this.mApplicationContext = context;
        createEngineGroupIfNeeded(globalArgs, args);
        // The main engine is requested right away; if the library is not loaded yet it is not
        // created here, and a later getEngine on this id builds it on demand.
        mMainEngineId = ENGINE_ID_MAIN + sEngineGroupId.incrementAndGet();
        createEngine(mMainEngineId);
    }

    @Override
    public String createEngine(MUSDKInstance instance) {
        // Page engine ids use the instance id, so instance 7 maps to "dom_uni_engine_7"; because
        // the cache is shared, the same id reuses the same engine. Returns null when no engine
        // could be made.
        String pageName = String.valueOf(instance.getInstanceId());
        String engineId = getEngineId(pageName);
        FlutterEngine flutterEngine = getEngine(engineId);
        return flutterEngine != null ? engineId : null;

    }

    @Override
    public long getFirstScreenTimeStamp(int pageId) {
        // The metric calls pass the page id straight to native code and return its result
        // unchanged.
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(pageId);
    }

    @Override
    public long getFirstScreenAreaCoverage(int pageId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenAreaCoverage(pageId);
    }

    @Override
    public String getEngineTimeline(int pageId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseEngineTimeline(pageId);
    }

    @Override
    public HashMap<String, Long> getFirstScreenTimeInfo(int pageId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeInfo(pageId);
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int pageId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenInfo(pageId);
    }

    @Override
    public void destroyMainEngine() {
        if (!TextUtils.isEmpty(mMainEngineId)) {
            FlutterEngine flutterEngine = getEngine(mMainEngineId);
            if (flutterEngine != null) {
                flutterEngine.destroy();
            }
            // Clears the cache entry so a later lookup of the main id misses.
            FlutterEngineCache.getInstance().put(mMainEngineId, null);
        }

    }

    @Override
    public boolean registerJSPlugin(int engineId, String pluginName, String pluginClass) {
        return true;
    }


    private FlutterEngine getEngine(String engineId) {
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        // Lookup falls back to creation, so callers get a cached engine, a new one, or null when
        // creation preconditions fail.
        return flutterEngine == null ? createEngine(engineId) : flutterEngine;
    }

    private FlutterEngine createEngine(String engineId) {
        if (UnicornAdapterJNI.instance().libraryLoaded() && mApplicationContext != null) {
            // Retries group creation with arguments remembered from an earlier attempt made before
            // the native library was loaded.
            createEngineGroupIfNeeded(mGlobalArgs, mEngineArgs);
            if (mEngineGroup != null) {
                FlutterEngine flutterEngine = mEngineGroup.createAndRunEngine(mApplicationContext);
                FlutterEngineCache.getInstance().put(engineId, flutterEngine);
                return flutterEngine;
            }
        }
        return null;
    }

    private String getEngineId(String pageName) {
        return ENGINE_ID_PREFIX + pageName;
    }

    // Until the native library is loaded, only remember the arguments for a later attempt.
    private void createEngineGroupIfNeeded(String[] globalArgs, String[] engineArgs) {
        // Once a group exists, later arguments are ignored.
        if (mEngineGroup != null)
            return;
        if (!UnicornAdapterJNI.instance().libraryLoaded()) {
            // Null arguments do not overwrite values remembered from an earlier call.
            if (globalArgs != null)
                this.mGlobalArgs = globalArgs;
            if (engineArgs != null)
                this.mEngineArgs = engineArgs;
            return;
        }

        mEngineGroup = new FlutterEngineGroup(mApplicationContext, globalArgs, engineArgs);
    }

}
