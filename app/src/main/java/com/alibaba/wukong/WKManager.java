/*
 * Process-wide static configuration: environment, user agent, per-module version codes, named data
 * fetchers, app key, listener registration and a shared background executor. Every member is
 * static, so all callers share one set of state with no instance to create. Values go in through
 * setters, several of which ignore null or empty input, and come back through getters; the app key
 * and executor are filled lazily on first read if no setter ran.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wukong.auth.PushListenerRegistry;
import com.alibaba.wukong.push.WKPushListener;
import com.alibaba.wukong.utils.AndroidTools;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WKManager {
    /**
     * Stays ONLINE until setEnvironment gets a non-null value.
     */
    protected static WKConstants.Environment mEnv = WKConstants.Environment.ONLINE;
    private static Executor mExecutor;
    private static final Map<String, Integer> mWKModules = new HashMap<String, Integer>();
    private static final Map<String, DataFetcher> mDataFetchers = new HashMap<String, DataFetcher>();
    private static String mCustomUA = null;
    private static String mAppKey = null;

    /**
     * With 4 processors the pool keeps 5 core threads and allows up to 9; since the work queue is
     * unbounded, tasks queue once 5 threads are busy instead of starting more.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static void setEnvironment(final WKConstants.Environment env) {
        if (null != env) {
            mEnv = env;
        }
    }

    public static WKConstants.Environment getEnvironment() {
        return mEnv;
    }

    public static void setCustomUserAgent(String ua) {
        mCustomUA = ua;
    }

    public static String getUserAgent(Context context) {
        StringBuilder sb = new StringBuilder();
        // Builds e.g. Android/10 (Brand Model;en_US) App/1.0 from the OS release, the encoded
        // brand and model, the default locale and the app version name, then appends a space and
        // the custom suffix when one is set.
        sb.append("Android/").append(Build.VERSION.RELEASE).append(" (")
            .append(Utils.utf8Encode(Build.BRAND))
            .append(" ").append(Utils.utf8Encode(Build.MODEL))
            .append(";").append(Locale.getDefault().toString())
            .append(") App/").append(AndroidTools.getVersionName(context));

        if (!TextUtils.isEmpty(mCustomUA)) {
            sb.append(" ").append(mCustomUA);
        }

        return sb.toString();
    }

    /**
     * Only connect and disconnect reach the listener; disconnect drops the exception and passes an
     * empty string. The listener is captured as given, so a null one fails when the first of those
     * events arrives.
     */
    public static void registerConnectionListener(ConnectionListener listener) {
        final ConnectionListener tempListener = listener;
        LWP.addNetworkListener(new NetworkListener() {

            public void onRequest(long timestamp, long reqSize, String uri) {
            }

            @Override
            public void onNetworkUnavailable() {
            }

            @Override
            public void onConnectFailed(Exception ex) {
            }

            @Override
            public void onConnected() {
                tempListener.onConnected();
            }

            @Override
            public void onDisconnected(Exception ex) {
                tempListener.onDisconnected("");
            }
        });
    }

    /**
     * A repeated module name overwrites its earlier code; null or empty names are ignored.
     */
    public synchronized static void setVersion(String moduleName, int versionCode) {
        if (!TextUtils.isEmpty(moduleName)) {
            mWKModules.put(moduleName, versionCode);
        }
    }

    /**
     * Joins entries as name:code pairs, e.g. im:3,push:1, in the map's unspecified iteration
     * order; returns an empty string when no module is set.
     */
    public static synchronized String getWKVersion() {
        StringBuilder sb = new StringBuilder();

        boolean isFirst = true;
        Set<Entry<String, Integer>> set = mWKModules.entrySet();
        for (Entry<String, Integer> entry : set) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(",");
            }

            sb.append(entry.getKey()).append(":").append(entry.getValue());
        }

        return sb.toString();
    }

    public static interface DataFetcher {
        Object fetch();
    }

    /**
     * A later fetcher under the same key replaces the earlier one.
     */
    public static void addDataFetcher(String key, DataFetcher fetcher) {
        if (!TextUtils.isEmpty(key) && fetcher != null) {
            mDataFetchers.put(key, fetcher);
        }
    }

    /**
     * Calls the fetcher on every lookup with no caching; an empty or unregistered key returns
     * null.
     */
    public static Object getDataValue(String key) {
        Object value = null;
        if (!TextUtils.isEmpty(key)) {
            DataFetcher fetcher = mDataFetchers.get(key);
            if (fetcher != null) {
                value = fetcher.fetch();
            }
        }

        return value;
    }

    public static String getAppKey(Context context) {
        // Reads the wk.appKey meta-data only while the cached key is empty, so setAppKey wins if
        // called first, and an empty result is read again on the next call.
        if (TextUtils.isEmpty(mAppKey)) {
            mAppKey = AndroidTools.getMetaData(context, "wk.appKey");
        }

        return mAppKey;
    }

    public static void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public static void registerListener(WKListener listener) {
        // Listeners of any other kind are silently ignored by both register and unregister.
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.addListener((WKPushListener) listener);
        }
    }

    public static void unregisterListener(WKListener listener) {
        if (listener instanceof WKPushListener) {
            PushListenerRegistry.removeListener((WKPushListener) listener);
        }
    }

    /**
     * A null executor is ignored; setting one before the first getExecutor call means the default
     * pool is never built.
     */
    public static void setExecutor(Executor executor) {
        if (null != executor) {
            mExecutor = executor;
        }
    }

    public static synchronized Executor getExecutor() {
        if (null == mExecutor) {
            // Created on first request under the class lock, so concurrent first callers of
            // getExecutor share one pool.
            mExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    0L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        return mExecutor;
    }
}
