/*
 * Holds the home page's fallback data: a whole-page layout kept in memory and in BackupStore, with
 * a copy in the app's assets as a last resort, and per-component data strings kept in a concurrent
 * memory map and on disk through CacheStore. Writes update memory at once on the caller thread and
 * hand the disk work to TaskExecutor2, so a read right after a write sees the new value before the
 * disk finishes. Component reads try memory first and fill it from disk on a miss. Callers share
 * the single instance from getInstance.
 */
package com.alibaba.wireless.home.homepage.store;

import androidx.annotation.NonNull;

import storage.CacheStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.falco.FalcoTraceHelper;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.TaskExecutor2;

public class HomeStore {
    /**
     * Each method first asks InstrumentAPI.support whether this takes its id; if so
     * surgeon$dispatch replaces the body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static String TAG = "HomeStore";
    /**
     * Serves as both the BackupStore key and the asset file name, so the asset copy is read from
     * roc/ plus this value.
     */
    public static String  CACHE_KEY = "v9home";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final HomeStore sInstance = new HomeStore();
    public static HomeStore getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HomeStore) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return sInstance;
    }

    /**
     * The layout last given to cacheHomePage; null until then.
     */
    private LayoutProtocolDO cache = null;
    /**
     * Component id to data string; a ConcurrentHashMap rejects null keys and values, so a null
     * componentId or data string throws on put.
     */
    private final Map<String, String> componentCache = new ConcurrentHashMap<>();

    /**
     * The home layout to show before the network answers: the kept copy when it has components,
     * else the one shipped in the assets (null when neither is usable).
     */
    public LayoutProtocolDO getBackupHomePageConfig() {
        if (pageConfigAvailable(cache)) {
            return cache;
        }
        return getAssetHomePageConfig();
    }

    /**
     * Keeps the layout in memory for getBackupHomePageConfig and writes it to BackupStore under
     * CACHE_KEY, where the layout source looks it up when a request fails.
     */
    public void cacheHomePage(LayoutProtocolDO pageConfig) {
        // The memory copy is set before the async write, so getBackupHomePageConfig returns it at
        // once; passing null clears it and makes the asset copy the fallback.
        cache = pageConfig;
        BackupStore.getInstance().putCacheAsync(CACHE_KEY, pageConfig);
    }

    private LayoutProtocolDO getAssetHomePageConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Parses the asset file again on each call; the result is not kept in cache.
        LayoutProtocolDO pageConfig = getLocalPageConfig(HomeStore.CACHE_KEY);
        // A layout that parses but has no components counts the same as none.
        if (!pageConfigAvailable(pageConfig)) {
            return null;
        }

        return pageConfig;
    }

    @NonNull
    public static String getAssetString(String assetFilename) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{assetFilename});
        }
        // The file is read with a single read into a buffer of available() bytes and decoded as
        // UTF-8; a missing file raises IOException, which leaves the empty string, so the result
        // is never null, as @NonNull states.
        String uri = null;
        try {
            InputStream is = AppUtil.getApplication().getAssets().open("roc/" + assetFilename);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            uri = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            uri = "";
        }
        return uri;
    }

    public static LayoutProtocolDO getLocalPageConfig(String name){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (LayoutProtocolDO) surgeon.surgeon$dispatch("9", new Object[]{name});
        }
        String localJsonString = getAssetString(name);

        // Any parse failure is printed and swallowed, leaving null for the caller to check.
        LayoutProtocolDO lpdo = null;
        try {
            lpdo = JSON.parseObject(localJsonString, LayoutProtocolDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lpdo;
    }

    private boolean pageConfigAvailable(LayoutProtocolDO pageConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, pageConfig});
        }
        // Usable means non-null with a components list of at least one entry; for example an empty
        // list gives false.
        return !(pageConfig == null
                || pageConfig.getComponents() == null
                || pageConfig.getComponents().size() <= 0);
    }

    public void cacheComponentData(final String componentId, final String componentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, componentId, componentData});
            return;
        }
        // The memory map is updated before the disk write is queued, so getBackupComponentData
        // sees the value at once; this overload writes without a trace span.
        componentCache.put(componentId, componentData);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                CacheStore.writeComponentData(componentId, componentData);
            }
        });
    }
    public void clearComponentCache(final String componentType, final String componentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, componentType, componentId});
            return;
        }
        // componentType is used only as a trace tag; as in every cache method here, the entry is
        // keyed by componentId alone.
        componentCache.remove(componentId);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The span may be null, so tags are set only when it exists, while traceSpanEnd is
                // handed the span either way.
                FalcoBusinessSpan span = FalcoTraceHelper.INSTANCE.traceWriteComponentDataCacheStart();
                if (span != null) {
                    span.setTag("componentType", componentType);
                    span.setTag("componentId", componentId);
                }
                CacheStore.removeComponentData(componentId);
                FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "", TAG);
            }
        });
    }
    public String getBackupComponentData(String componentId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, componentId});
        }
        // A memory hit returns at once; on a miss the value is read from CacheStore through
        // BackupStore and kept in memory when found, so later reads skip the disk. A null result
        // is not stored, so an id with no data reads the disk on every call.
        if (componentCache.get(componentId) != null) {
            return componentCache.get(componentId);
        }
        String v = CacheStore.readComponentData(BackupStore.getInstance(), componentId);
        if (v != null) {
            componentCache.put(componentId, v);
        }
        return v;
    }

    /**
     * Like the String overloads, the JSON is serialised and the memory map updated on the caller
     * thread; only the disk write runs on the executor.
     */
    public void cacheComponentData(final String componentType, final String componentId, final JSONObject componentDataJSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, componentType, componentId, componentDataJSONObject});
            return;
        }
        // Serialised once here, not inside the task, so the memory copy and the disk copy are the
        // same string even if the JSONObject changes after this call.
        final String cacheData = componentDataJSONObject.toJSONString();
        componentCache.put(componentId, cacheData);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                FalcoBusinessSpan span =
                        FalcoTraceHelper.INSTANCE.traceWriteComponentDataCacheStart();
                if (span != null) {
                    span.setTag("componentType", componentType);
                    span.setTag("componentId", componentId);
                }
                CacheStore.writeComponentData(componentId, cacheData);
                FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "", TAG);
            }
        });
    }

    public void cacheComponentData(final String componentType, final String componentId, final String componentDataString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, componentType, componentId, componentDataString});
            return;
        }
        // Same path as the JSONObject overload, minus the serialising step.
        componentCache.put(componentId, componentDataString);
        TaskExecutor2.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                FalcoBusinessSpan span =
                        FalcoTraceHelper.INSTANCE.traceWriteComponentDataCacheStart();
                if (span != null) {
                    span.setTag("componentType", componentType);
                    span.setTag("componentId", componentId);
                }
                CacheStore.writeComponentData(componentId, componentDataString);
                FalcoTraceHelper.INSTANCE.traceSpanEnd(span, "", TAG);
            }
        });


    }

}
