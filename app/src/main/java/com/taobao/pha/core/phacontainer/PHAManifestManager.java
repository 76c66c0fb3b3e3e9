/*
 * Keeps a process-wide registry of page manifests, keyed by the hashCode of each PHAManifest.
 * Prefetched manifests are cached separately under their Uri string, as either a PHAManifest or
 * false once the prefetch has expired. A normal loadManifest looks for a cached entry with the
 * same host, path and matching query. It builds the live manifest from that entry while it is
 * still valid; otherwise it creates a fresh one and flags when a prefetch had expired. onDestroy
 * unregisters a manifest, drops its matching cache entry and, if one was dropped, prefetches the
 * same Uri again.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PHAManifestManager {

    private static final String TAG = "PHAManifestManager";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PHAManifestManager instance;
    private final Map<Integer, PHAManifest> manifestMap;
    /**
     * Values are typed Object because an entry holds a PHAManifest, or Boolean false to mark an
     * expired prefetch.
     */
    private final Map<String, Object> prefetchManifestMap;
    private final Handler mainHandler;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    private PHAManifestManager() {
        manifestMap = new HashMap<>();
        prefetchManifestMap = new HashMap<>();
        // This main-looper handler is passed to every manifest and is used to move prefetching
        // onto the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static PHAManifestManager getInstance() {

        if (instance == null) {
            synchronized (PHAManifestManager.class) {
                if (instance == null) {
                    instance = new PHAManifestManager();
                }
            }
        }

        return instance;
    }

    public PHAManifest getManifest(int manifestId) {
        return manifestMap.get(manifestId);
    }

    @UiThread
    public void prefetchManifest(final Uri uri) {
        // On the main thread the prefetch runs inline; otherwise it is posted. Either way, this
        // path writes the prefetch cache from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (uri != null) {
                LogUtils.logd("prefetch manifest for uri : " + uri.toString());
                loadManifest(uri, null, true);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uri != null) {
                        LogUtils.logd("prefetch manifest for uri : " + uri.toString());
                        loadManifest(uri, null, true);
                    }
                }
            });
        }
    }

    @UiThread
    public boolean clearPrefetchCache(String uri) {
        boolean needLoad = false;
        if (!TextUtils.isEmpty(uri)) {
            String existKey = null;
            Uri targetUri = Uri.parse(uri);
            // Matching uses the same host, path and query rule as loadManifest. The first match in
            // HashMap iteration order wins.
            for (Map.Entry<String, Object> entry : prefetchManifestMap.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    Uri currentUri = Uri.parse(key);
                    boolean isSameUrl = isSameUrl(currentUri, targetUri);
                    if (isSameUrl) {
                        boolean isSameQuery = isSameQuery(currentUri, targetUri);
                        if (isSameQuery) {
                            existKey = key;
                            break;
                        }
                    }
                }
            }
            // When nothing matched, existKey is null, remove returns null and the result is false.
            // Removing an expired false marker is non-null, so that also returns true.
            Object removed = prefetchManifestMap.remove(existKey);
            if (removed != null) {
                needLoad = true;
            }
        }
        return needLoad;
    }

    @UiThread
    public int loadManifest(Uri uri, String wmlString) {
        return loadManifest(uri, wmlString, false);
    }

    public int loadManifestForMiniApp(Uri uri, int manifestId) {
        PHAManifest manifest = new PHAManifest(mainHandler, manifestId, uri);
        // The passed id only goes to the constructor. The id that is registered and returned is
        // the manifest's hashCode.
        manifestId = manifest.hashCode();
        this.manifestMap.put(manifestId, manifest);
        return manifestId;
    }

    public int loadManifest(Uri uri, String wmlString, boolean prefetchMode) {

        if (uri == null) {
            return 0;
        }

        int manifestId;
        PHAManifest manifest = null;
        boolean expirePrefetch = false;
        final boolean enablePrefetch = enableManifestPrefetch();
        String uriString = uri.toString();

        // Prefetch mode only fills the cache and returns 0 when prefetch is disabled. The manifest
        // is not put in manifestMap, so getManifest cannot find it by the returned hash.
        if (prefetchMode) {
            if (!enablePrefetch) {
                return 0;
            }
            if (!prefetchManifestMap.containsKey(uriString)) {
                manifest = new PHAManifest(uri, wmlString, true, mainHandler, false);
                prefetchManifestMap.put(uriString, manifest);
            } else {
                Object object = prefetchManifestMap.get(uriString);
                if (object instanceof PHAManifest) {
                    manifest = (PHAManifest) object;
                }
                // An entry holding false (expired) is replaced with a fresh prefetch.
                if (manifest == null) {
                    prefetchManifestMap.remove(uriString);
                    manifest = new PHAManifest(uri, wmlString, true, mainHandler, false);
                    prefetchManifestMap.put(uriString, manifest);
                }
            }
            return manifest.hashCode();
        }

        if (enablePrefetch) {
            for (Map.Entry<String, Object> entry : prefetchManifestMap.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    Uri currentUri = Uri.parse(key);
                    boolean isSameUrl = isSameUrl(currentUri, uri);
                    if (isSameUrl) {
                        boolean isSameQuery = isSameQuery(currentUri, uri);
                        if (isSameQuery) {
                            Object object = prefetchManifestMap.get(key);
                            if (object instanceof PHAManifest) {
                                manifest = (PHAManifest) prefetchManifestMap.get(key);
                            } else {
                                LogUtils.logd("manifest prefetch has expired!");
                                // A false marker makes the load create a new manifest that is told
                                // a prefetch had expired.
                                expirePrefetch = true;
                            }
                            if (manifest != null && manifest.isExpired()) {
                                expirePrefetch = true;
                                LogUtils.logd("manifest prefetch expired!");
                                // The cache keeps false instead of removing the key. Later loads
                                // therefore still see the expiry, and clearPrefetchCache in
                                // onDestroy can find the entry and trigger a new prefetch.
                                prefetchManifestMap.put(key, false);
                                manifest.onDestroy();
                                manifest = null;
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (manifest == null) {
            LogUtils.logd("manifest load from create!");
            manifest = new PHAManifest(uri, wmlString, false, mainHandler, expirePrefetch);
        } else {
            // The cached prefetch stays in prefetchManifestMap after it is used to build the live
            // manifest.
            manifest = new PHAManifest(uri, wmlString, manifest, mainHandler);
        }
        manifestId = manifest.hashCode();
        manifestMap.put(manifestId, manifest);
        return manifestId;
    }

    private boolean isSameUrl(Uri u0, Uri u1) {
        // Scheme, port, query and fragment are not compared here.
        if (!TextUtils.equals(u0.getHost(), u1.getHost())) {
            return false;
        }
        if (!TextUtils.equals(u0.getPath(), u1.getPath())) {
            return false;
        }
        return true;
    }

    private boolean isSameQuery(Uri u0, Uri u1) {
        // The check is one-sided: every parameter of u0, the cached Uri, must match in u1, while
        // extra parameters in u1 are ignored. A u0 without parameters matches anything.
        Set<String> queryKeys = u0.getQueryParameterNames();
        if (queryKeys == null || queryKeys.isEmpty()) {
            return true;
        }
        Set<String> targetQueryKeys = u1.getQueryParameterNames();
        if (targetQueryKeys == null || targetQueryKeys.isEmpty()) {
            return false;
        }
        for (String key : queryKeys) {
            String json0 = u0.getQueryParameter(key);
            String json1 = u1.getQueryParameter(key);
            if (TextUtils.equals(json0, json1)) {
                continue;
            }
            try {
                // Unequal values are compared as JSON objects: only the keys of u0's object are
                // checked, by string value, and a value that parses to null counts as a match. A
                // parse exception or any differing key means no match.
                JSONObject object0 = JSONObject.parseObject(json0);
                JSONObject object1 = JSONObject.parseObject(json1);
                if (object1 == null || object0 == null) {
                    continue;
                }
                boolean isSameJson = true;
                for (String k : object0.keySet()) {
                    String v0 = object0.getString(k);
                    String v1 = object1.getString(k);
                    if (!TextUtils.equals(v0, v1)) {
                        isSameJson = false;
                        break;
                    }
                }
                if (isSameJson) {
                    continue;
                }
            } catch (Throwable e) {
                return false;
            }
            return false;
        }
        return true;
    }

    private boolean enableManifestPrefetch() {
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        // Prefetch defaults to enabled when there is no tab container config.
        return tabContainerConfig != null ? tabContainerConfig.enableManifestPrefetch() : true;
    }

    public void onDestroy(int manifestId) {
        PHAManifest manifest = manifestMap.remove(manifestId);
        if (manifest != null) {

            Uri uri = manifest.getUri();
            String uriString = uri != null ? uri.toString() : null;
            boolean needReload = false;
            if (uriString != null) {
                // needReload is true when a matching cache entry, manifest or false marker, was
                // removed.
                needReload = clearPrefetchCache(uriString);
            }
            manifest.onDestroy();
            if (needReload) {
                prefetchManifest(uri);
            }
        }
    }
}
