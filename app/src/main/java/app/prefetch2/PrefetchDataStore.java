/*
 * Holds per-page prefetch configs and in-flight prefetch tasks, both keyed by scheme, host and
 * path. startPrefetch looks up the config for a page opened with dataPrefetch=true and creates a
 * PrefetchTask, which fires its request at once; takeData later removes that task and returns its
 * response, waiting briefly if needed.
 */
package app.prefetch2;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.zenlarex.preload.DataPrefetches;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class PrefetchDataStore {
    public static final PrefetchDataStore INSTANCE = new PrefetchDataStore();
    public static PrefetchDataStore getInstance() {
        return INSTANCE;
    }

    // 按页面地址缓存的预请求配置
    public final JSONObject sharedParams = new JSONObject();
    /**
     * At most one task per page key; a second startPrefetch for the same page replaces the first.
     */
    public final ConcurrentHashMap<String, PrefetchTask> pending = new ConcurrentHashMap<>();

    /**
     * The task is removed before any wait, so each prefetch is handed out once. A timeout returns
     * null because data was never set; no task or no result gives an empty string.
     */
    public final String takeData(String cacheKey) {
        cacheKey = toCacheKey(cacheKey);
        if (TextUtils.isEmpty(cacheKey)) {
            return "";
        }

        PrefetchTask task = pending.remove(cacheKey);
        if (task != null && task.result != null) {
            if (!TextUtils.isEmpty(task.result.data)) {
                return task.result.data;
            }

            try {
                long startTime = System.currentTimeMillis();
                task.result.latch.await(2L, TimeUnit.SECONDS);
                String data = task.result.data;
                long endTime = System.currentTimeMillis();
                return data;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public final String toCacheKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getHost() + uri.getPath();
    }

    /**
     * Merges configs; a page key already present is overwritten.
     */
    public final void addSharedParams(JSONObject sharedParams) {
        if (sharedParams != null) {
            this.sharedParams.putAll(sharedParams);
        }
    }

    public final void startPrefetch(final Uri uri) {
        if (!uri.getBooleanQueryParameter("dataPrefetch", false)) {
            return;
        }

        String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        if (sharedParams != null && sharedParams.containsKey(url)) {
            List<DataPrefetches> prefetches = JSON.parseArray(sharedParams.getString(url), DataPrefetches.class);
            PrefetchTask prefetchTask = new PrefetchTask(uri.toString(), prefetches);
            pending.put(url, prefetchTask);
        }
    }

}
