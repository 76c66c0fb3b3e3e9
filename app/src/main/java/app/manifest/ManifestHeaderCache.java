/*
 * Holds the manifest header storage and its parsed index, which a background loader fills in after
 * the class initializes.
 */
package app.manifest;

import app.thread.BackgroundExecutor;
import co.AppLogger;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.storage.IStorage;

public final class ManifestHeaderCache {
    public static volatile JSONObject headerIndex = null;

    public static volatile IStorage headerStorage = null;

    public static volatile boolean initialized = false;

    static {
        AppLogger.d(ManifestHeaderCache.class.getSimpleName(), "start to init ManifestHeaderCache");
        // This runs asynchronously, so the fields can still be null just after initialization.
        BackgroundExecutor.execute((new ManifestHeaderLoader()));
    }
}
