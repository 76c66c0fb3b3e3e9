/*
 * Caches MTOP prefetch responses as JSON strings keyed by API name, and lets a later request reuse
 * one when its parameters match. A prefetch brackets its work with startPrefetchRequest and
 * endPrefetchRequest, which hold and release a per-API lock, and cacheRequest stores the response
 * in between. getRequestCache first waits up to three seconds for a matching in-flight prefetch.
 * It then checks the cached entry's version and parameters with isSame, which compares parameter
 * values as JSON through compareJsonStr while skipping ignored keys.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于存放MTOP接口预请求返回的JSON字符串数据
 */
public class MtopRequestCache {

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
    }

    /**
     * In-flight prefetches by API name; an entry exists from startPrefetchRequest until
     * endPrefetchRequest removes it.
     */
    private static ConcurrentHashMap<String, PrefetchTask> prefetchRequest = new ConcurrentHashMap<>();

    public static final String TAG = "MtopRequestCache";

    /**
     * mtop请求
     */
    private static LruCache<String, Pair<RequestParams, String>> cacheMap = new LruCache<>(20);

    /**
     * 这里是预取的开始标记
     * @param params 请求参数
     */
    public static void startPrefetchRequest(RequestParams params) {
        // Null params or an empty api are ignored, so no lock is taken and nothing will wait.
        if (params != null && !TextUtils.isEmpty(params.api)) {
            PrefetchTask task = null;
            // A second start for an API already in flight reuses its task; on the same thread the
            // reentrant hold count rises to 2, while endPrefetchRequest unlocks only once.
            if (prefetchRequest.containsKey(params.api)) {
                task = prefetchRequest.get(params.api);
            } else {
                task = new PrefetchTask(params);
                prefetchRequest.put(params.api, task);
            }
            // 这个要注意，如果你的stRequest和endRequest有异常，这里就一定要释放的
            task.lock.lock();
            // The lock belongs to the calling thread, so endPrefetchRequest must run on that same
            // thread: ReentrantLock.unlock from any other thread throws
            // IllegalMonitorStateException.
            RVLogger.d(TAG, "start prefetch lock!");
        }
    }

    /**
     * 这里是预取的结束标记
     * @param api 接口名
     */
    public static void endPrefetchRequest(String api) {
        // Removing first means new readers stop finding the task; readers already waiting on it
        // are released by the unlock below.
        PrefetchTask task = prefetchRequest.remove(api);
        if (task != null) {
            // isLocked is true when any thread holds the lock, not only the caller.
            if (task.lock.isLocked()) {
                task.lock.unlock();
                RVLogger.d(TAG, "end prefetch unlock!");
            }
        }
    }

    /**
     * Uses the lock only as a completion signal: once acquired it is released right away, and a
     * timeout or interrupt simply moves on to the cache lookup. Waiting happens only while a
     * prefetch for the same api runs with a matching version and parameters. No proxy is passed,
     * so this check logs nothing.
     */
    private static void waitPrefetchRequest(String api, String requestVersion, Map<String, String> requestParams) {
        PrefetchTask task = prefetchRequest.get(api);
        if (task != null && task.lock.isLocked()) {
            if (isSame(api, requestVersion, requestParams, task.taskParams, null)) {
                try {
                    RVLogger.d(TAG, "hit prefetch try lock 3s!");
                    // Example: if the prefetch holding the lock finishes after 1 s, tryLock
                    // returns true at 1 s; if it takes 5 s, tryLock returns false at 3 s and the
                    // cache is read without its result.
                    if (task.lock.tryLock(3, TimeUnit.SECONDS)) {
                        task.lock.unlock();
                    }
                } catch (InterruptedException e) {
                    //如果等待中出现异常，也尝试使用mtop缓存（如果能取到的话）
                }
            }
        }
    }

    /**
     * 缓存记录
     * @param requestParams 请求参数
     * @param response 返回数据
     */
    public static void cacheRequest(RequestParams requestParams, String response) {
        if (requestParams == null) {
            return;
        }
        // Both api and response must be non-null. A later response for the same api replaces the
        // earlier one whatever its parameters, since the key is the API name alone.
        if (requestParams.api != null && response != null) {
            Pair<RequestParams, String> cacheItem = new Pair<>(requestParams, response);
            // The LruCache keeps at most 20 APIs and evicts the least recently used.
            cacheMap.put(requestParams.api, cacheItem);
        }
    }


    /**
     * 获取请求缓存
     * @param api 接口名
     * @param requestVersion 接口版本
     * @param requestParams 请求参数
     * @return 命中时返回缓存数据，否则为null
     */
    public static String getRequestCache(String api, String requestVersion, Map<String, String> requestParams) {
        // A null version or null params returns null before any waiting, so such lookups never
        // block.
        if (requestVersion == null || requestParams == null) {
            return null;
        }


        waitPrefetchRequest(api, requestVersion, requestParams);
        // Read after the wait so that a prefetch finishing during it is visible.
        Pair<RequestParams, String> cacheItem = cacheMap.get(api);
        if (cacheItem == null) {
            RVLogger.e(TAG, String.format("mtop request cache not exits, api %s", api));
            return null;
        }
        RequestParams requestParams2 = cacheItem.first;
        RVLogger.Proxy proxy = RVProxy.get(RVLogger.Proxy.class);
        // The logging proxy is passed here so that each mismatch reason reaches the log.
        if (isSame(api, requestVersion, requestParams, requestParams2, proxy)) {
            RVLogger.e(TAG, "mtop request cache hit ! api : " + api + " version : " + requestVersion);
            //命中缓存
            return cacheItem.second;
        }
        return null;
    }

    /**
     * Matching is driven by the request: each non-ignored request key must exist in the cached
     * params with an equal JSON value, but extra cached keys are not checked at this top level.
     * Example: request a=1 against cached a=1, b=2 matches; request a=1, c=3 against cached a=1
     * does not.
     */
    private static boolean isSame(String api, String requestVersion, Map<String, String> requestParams, RequestParams paramsNew, RVLogger.Proxy proxy) {
        if (paramsNew == null) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param not exits, api %s", api), null);
            }
            return false;
        }

        // api不同
        if (!api.equals(paramsNew.api)) {
            return false;
        }
        // api相同，但是版本不同，也被认为是不同参数的请求，不能用于缓存
        String newVersion = paramsNew.version;
        // The version must match exactly; a cached null version never matches.
        if (!requestVersion.equals(newVersion)) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache version not equal, api %s: request %s | cache %s",
                        api, requestVersion, newVersion), null);
            }
            return false;
        }

        // 忽略参数应用
        List<String> ignoreParams = paramsNew.ignoreParams;
        // toMap supplies the cached values; any cached value that isn't a String fails the match
        // below.
        Map<String, Object> paramsNewMap = paramsNew.toMap();
        if (paramsNewMap == null) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param is null, api %s", api), null);
            }
            return false;
        }
        for (Map.Entry<String, String> currentEntry : requestParams.entrySet()) {
            // ignoreParams comes from the cached params, not the request, and it is passed into
            // compareJsonStr so the same keys are ignored at every nesting level.
            if (ignoreParams != null && ignoreParams.contains(currentEntry.getKey())) {
                if (proxy != null) {
                    proxy.d(TAG, String.format("mtop request cache ignore this param, api %s: key %s", api, currentEntry.getKey()));
                }
                continue;
            }
            if (!paramsNewMap.containsKey(currentEntry.getKey())) {
                //缓存参数中缺少该key
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache keys not match, api %s, key %s: request %s | cache %s",
                            api, currentEntry.getKey(), requestParams, paramsNewMap), null);
                }
                return false;
            }
            String currentValueStr = currentEntry.getValue();
            Object newValueObj = paramsNewMap.get(currentEntry.getKey());
            if (!(newValueObj instanceof String)) {
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not string, api %s, kv %s.%s: request %s | cache %s",
                            api, currentEntry.getKey(), currentEntry.getValue(), requestParams, paramsNewMap), null);
                }
                return false;
            }
            String newValueStr = (String) newValueObj;

            // Values that are equal as strings match without parsing; otherwise both must parse as
            // JSON objects.
            if (!compareJsonStr(currentValueStr, newValueStr, ignoreParams)) {
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not match, api %s, kv %s.%s: request %s | cache %s",
                            api, currentEntry.getKey(), currentEntry.getValue(), requestParams, paramsNewMap), null);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 递归比较JSONObject.比较逻辑：
     * a,json1的所有非忽略key在json2中都存在，且value递归相等
     * b，json2的所有非忽略key在json1中都存在，且value递归相等
     * @param jsonStr1 json1 也就是请求参数里中的参数
     * @param jsonStr2 json2 也就是缓存请求数据中的参数
     * @return true,比较结果和ignoreKeys里面 包含的key值无关
     */
    private static boolean compareJsonStr(String jsonStr1, String jsonStr2, List<String> ignoreKeys) {
        // 不容许有一个为null的情况
        if (jsonStr1 == null && jsonStr2 == null) {
            return true;
        } else if (jsonStr1 == null || jsonStr2 == null) {
            return false;
        }
        //如果是相同string，那么一定相等，跳过后面的复杂解析
        if (jsonStr1.equals(jsonStr2)) {
            return true;
        }
        try {
            // Parsing makes key order irrelevant, so the same fields in a different order compare
            // equal. A value that doesn't parse as an object, or parses to null, ends in the catch
            // and counts as different.
            JSONObject j1 = JSONObject.parseObject(jsonStr1);
            JSONObject j2 = JSONObject.parseObject(jsonStr2);
            //先比较json结构，再递归比较json value
            Map<String, String> m1 = new HashMap<>();
            Map<String, String> m2 = new HashMap<>();
            // Empty and ignored keys are dropped from both sides before comparing, so a field that
            // appears on only one side but is listed in ignoreKeys causes no mismatch.
            for (String key : j1.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (ignoreKeys == null || !ignoreKeys.contains(key)) {
                    m1.put(key, j1.getString(key));
                }
            }
            for (String key : j2.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (ignoreKeys == null || !ignoreKeys.contains(key)) {
                    m2.put(key, j2.getString(key));
                }
            }
            // After the size check, each key of m1 is compared with m2.get(key); a key absent from
            // m2 is a mismatch.
            if (m1.size() != m2.size()) {
                //如果size不同，肯定内容不同
                return false;
            }
            //比较同层级json的key值是否相同
            for (String key : m1.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // With equal sizes, finding every m1 key in m2 means the two key sets are
                // identical.
                if (!m2.containsKey(key)) {
                    return false;
                }
                //递归比较
                if (!compareJsonStr(m1.get(key), m2.get(key), ignoreKeys)) {
                    return false;
                }
            }

            // Example with ignoreKeys t: comparing {"a":1,"t":5} with {"a":1,"t":9} leaves m1 and
            // m2 each holding only a mapped to "1", and "1" equals "1", so the result is true.
            return true;
        } catch (Throwable e) {
            // json解析失败
            return false;
        }
    }

    /**
     * Pairs the parameters a prefetch started with, which waitPrefetchRequest checks to decide
     * whether to wait, with the lock that signals its completion.
     */
    private static class PrefetchTask {
        private final RequestParams taskParams;
        private final ReentrantLock lock;

        static {
            Dog.watch(255, "com.taobao.android:triver_prefetch");
        }

        /**
         * Created unlocked; startPrefetchRequest locks it right after creation.
         */
        PrefetchTask(RequestParams taskParams) {
            this.taskParams = taskParams;
            this.lock = new ReentrantLock();
        }
    }
}
