/*
 * Serves prefetched HTTP responses to callers through a process-wide singleton. getPrefetchData
 * first checks the app's preload configuration to see whether the URL was preloaded. If it was,
 * the data comes through TSchedule; on a TSchedule error, or for any other URL, it falls back to
 * HttpRequestMemCache. saveHttpRequestCache is the write side of that cache: it stores the body of
 * a 200 response as a NetworkResponse and rewinds the caller's stream.
 * convertNetworkResponseToRVHttpResponse turns a cached entry back into an RVHttpResponse on the
 * read side.
 */
package com.alibaba.triver.prefetch.http;

import androidx.collection.LruCache;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

import java.io.ByteArrayInputStream;

/*
 * 针对预加载支持的HTTP接口，进行预加载管理
 */
public class HttpPrefetchManager implements IPrefetchManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpPrefetchManager mInstance;
    public static String TAG;

    static {
        Dog.watch(255, "com.taobao.android:triver_prefetch");
        TAG = "HttpPrefetchManager";
    }


    private HttpPrefetchManager() {

    }

    /**
     * The unsynchronized null check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing first callers from each creating one.
     */
    public static HttpPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpPrefetchManager();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void doPrefetch(IPrefetchOption prefetchOption, IPrefetchListener prefetchListener) {
    }


    /**
     * Results always go to prefetchListener, never through a return value, and a null listener is
     * tolerated on every path. Any Throwable here, such as a null prefetch key, is turned into
     * onGetDataFail.
     */
    @Override
    public void getPrefetchData(final IPrefetchOption option, final IPrefetchListener prefetchListener) {
        try {
            if (option instanceof HttpPrefetchOption) {
                HttpPrefetchOption httpPrefetchOption = (HttpPrefetchOption) option;
                HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData = httpPrefetchOption.getPrefetchKey();
                final String url = httpPrefetchOptionData.getUrl();
                //先取预加载下来的数据
                boolean isPreloadUrl = false;
                // Without a page there is no app config to consult, so the URL is treated as not
                // preloaded and goes straight to the memory cache.
                if (httpPrefetchOption.getPage() != null) {
                    // 这里要读当前小程序的配置信息
                    App app = httpPrefetchOption.getPage().getApp();
                    isPreloadUrl = TRiverUtils.isUrlInPreloadConfig(app, url);
                }
                if (isPreloadUrl) {
                    RVLogger.d(TAG, "this url is preload url , will get data from TSchedule , url is : " + url);
                    TSchedule.fetchHttpData(url, new TScheduleHttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // A null result counts as a failure rather than a success with no
                            // data.
                            if (data != null && prefetchListener != null) {
                                RVLogger.e(TAG, "this url is preload url , will get data from TSchedule success , url is : " + url);
                                prefetchListener.onGetDataSuccess(data);
                            } else if (prefetchListener != null) {
                                prefetchListener.onGetDataFail();
                            }
                        }

                        // A TSchedule error is not final: the memory cache gets a chance before
                        // the listener hears about failure.
                        @Override
                        public void onError() {
                            readCacheAndCallBack((HttpPrefetchOption) option, prefetchListener);
                        }
                    });
                    // The TSchedule callback owns the listener from here; falling through would
                    // also call it from the memory cache, so it could be answered twice.
                    return;
                }
                //内存中的，H5页面的请求数据
                RVLogger.d(TAG, "this url is not preload url , will get data from default http cache , url is : " + url);
                readCacheAndCallBack((HttpPrefetchOption) option, prefetchListener);
            } else if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
        } catch (Throwable throwable) {
            if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
        }
    }


    /**
     * Only a status 200 response that has a body is cached, keyed by the option data. Other
     * responses leave both the cache and the response untouched.
     */
    public void saveHttpRequestCache(HttpPrefetchOption.HttpPrefetchOptionData option, RVHttpResponse httpResponse) {
        int statusCode = httpResponse.getStatusCode();
        if (httpResponse.getResStream() == null) {
            return;
        }
        if (statusCode == 200) {
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setConnHeadFields(httpResponse.getHeaders());
            networkResponse.setStatusCode(httpResponse.getStatusCode());
            // Reading the body drains the original response stream.
            networkResponse.setBytedata(IOUtils.readToByte(httpResponse.getResStream()));
            // The drained stream is replaced by a fresh stream over the same bytes; without this
            // the caller would see an empty body after caching.
            httpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
            HttpRequestMemCache.saveCache(option, networkResponse);
            RVLogger.d(TAG, "http request save cache : " + option.toString());
        }
    }



    /**
     * Rebuilds a response from a cached NetworkResponse, with a new ByteArrayInputStream on each
     * call so every reader can consume the body independently. A null input yields an empty
     * RVHttpResponse rather than null, and missing bytes leave the stream unset.
     */
    public static RVHttpResponse convertNetworkResponseToRVHttpResponse(NetworkResponse networkResponse) {
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        if (networkResponse == null) {
            return rvHttpResponse;
        }
        rvHttpResponse.setHeaders(networkResponse.getConnHeadFields());
        rvHttpResponse.setStatusCode(networkResponse.getStatusCode());
        if (networkResponse.getBytedata() != null) {
            rvHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
        }
        return rvHttpResponse;
    }


    /**
     * A miss reports failure; a hit is converted to a fresh RVHttpResponse before
     * onGetDataSuccess. So listeners get an RVHttpResponse on this path, but whatever TSchedule
     * returned on the preload path.
     */
    private void readCacheAndCallBack(final HttpPrefetchOption option, IPrefetchListener prefetchListener) {
        Object tmpValue = HttpRequestMemCache.getCache(option.getPrefetchKey());
        if (tmpValue == null) {
            RVLogger.d(TAG, "http request miss cache : " + option.getPrefetchKey().toString());
            if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
        } else if (tmpValue instanceof NetworkResponse) {
            RVLogger.d(TAG, "http request hit cache : " + option.getPrefetchKey().toString());
            if (prefetchListener != null) {
                prefetchListener.onGetDataSuccess(convertNetworkResponseToRVHttpResponse(((NetworkResponse) tmpValue)));
            }
        }
    }

    /**
     * Memory cache shared by the save and read paths; every access is synchronized on the class,
     * so the static LruCache is used by one thread at a time.
     */
    public static class HttpRequestMemCache {
        static {
            Dog.watch(255, "com.taobao.android:triver_prefetch");
        }

        /**
         * Holds at most 30 entries, since LruCache counts each entry as 1 by default, and evicts
         * the least recently used first. Lookup relies on the key's equals and hashCode.
         */
        private static LruCache<HttpPrefetchOption.HttpPrefetchOptionData, Object> cache = new LruCache(30);

        /**
         * Putting an existing key replaces its value and refreshes its recency. Exceptions, such
         * as from a null key or value, are printed and swallowed.
         */
        public synchronized static void saveCache(HttpPrefetchOption.HttpPrefetchOptionData key, Object value) {
            try {
                cache.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns null both on a miss and when the lookup throws, so callers can't tell the two
         * apart; a hit also marks the entry as most recently used.
         */
        public synchronized static Object getCache(HttpPrefetchOption.HttpPrefetchOptionData key) {
            Object value = null;
            try {
                value = cache.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }

        public synchronized static void clearCache() {
            try {
                cache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
