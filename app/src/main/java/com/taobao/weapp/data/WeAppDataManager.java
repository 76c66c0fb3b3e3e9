/*
 * Keeps a shared key-value data pool with a cache of resolved path lookups, and relays network
 * requests between callers and the engine's network adapter. Reads and writes resolve dotted paths
 * through the inherited WeAppDataParser methods, and each write clears or replaces cache entries
 * so later reads stay current. sendRequest files the caller's listener under a generated request
 * type and passes this manager to the adapter as the listener. onSuccess and onError then find the
 * caller again by that type.
 */
package com.taobao.weapp.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.adapter.WeAppNetworkRequestAdapter;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.network.WeAppRequest;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.发请求2.保存数据到数据池3.从数据池里获取结数据，值4.清除数据池
 *
 */
@SuppressLint("UseSparseArrays")
public class WeAppDataManager extends WeAppDataParser implements
        WeAppRequestListener {

    protected WeAppEngine mEngine;
    /**
     * 共享数据，同时也是和protocol共享数据
     */
    protected Map<String, Object> mSharedDataPool;

    /**
     * 缓存带数字下标的数据
     */
    protected Map<String, Object> mDataCache = new HashMap<>();
    public static final String API_DATA_LIST_KEY = "list";
    public boolean isDataListChanged;

    /**
     * With a null engine nothing is assigned, so the pool stays null and the put methods do
     * nothing.
     */
    public WeAppDataManager(WeAppEngine mEngine) {
        if (mEngine != null) {
            this.mEngine = mEngine;
            resetDataPool();
        }
    }

    public WeAppNetworkRequestAdapter getNetworkAdapter() {
        return mEngine != null ? mEngine.getNetworkRequestAdapter() : null;
    }

    /**
     * When the protocol has a data map, that same map object becomes the pool, not a copy, so
     * writes here change the protocol's data too.
     */
    public void resetDataPool() {
        if (mEngine.getProtocol() != null
                && mEngine.getProtocol().data != null) {
            mSharedDataPool = mEngine.getProtocol().data;
        } else {
            mSharedDataPool = new HashMap<>();
        }
    }

    /**
     * Clears the shared map in place, which also empties the protocol's data when they are the
     * same map. It drops every listener, so responses arriving later reach no caller.
     */
    public void destroy() {
        if (mSharedDataPool != null) {
            mSharedDataPool.clear();
        }
        if (mRequestListeners != null) {
            mRequestListeners.clear();
        }
        clearDataCache();
    }

    /**
     * 保存数据到数据池
     */
    public void putToDataPool(Map<String, Object> dataPool) {
        // The whole cache is dropped after a bulk merge, because any cached path could now resolve
        // to a different value.
        if (mSharedDataPool != null && dataPool != null) {
            mSharedDataPool.putAll(dataPool);
            clearDataCache();
        }
    }

    /**
     * 保存数据到数据池，以$开头的key同时写入缓存
     */
    public void putToDataPool(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only sets the flag for a bracketed key such as "items[0]"; nothing in this class resets
        // it.
        if (isDataListKey(key)) {
            isDataListChanged = true;
        }
        if (mSharedDataPool != null) {
            putData(mSharedDataPool, key, value);
            // Only keys starting with $ go into the cache on write; other keys drop their cached
            // entry and are cached again only after a later read.
            if (key.startsWith("$")) {
                putToDataCache(key, value);
            } else {
                mDataCache.remove(key);
            }

        }
    }

    /**
     * 从数据池获取数据，先查缓存，未命中时从数据池取出并缓存
     */
    public Object getFromDataPool(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A cached null reads as a miss, so a key that resolves to null is resolved again on every
        // call.
        Object result = getFromDataCache(key);
        if (result == null) {
            if (mSharedDataPool != null) {
                result = getData(mSharedDataPool, key);
                // The result is cached under the raw key, prefix included, so "$data.a.b" and
                // "$a.b" are separate entries even though both resolve the path "a.b".
                putToDataCache(key, result);
            }
        }
        return result;
    }

    public int sendRequest(WeAppRequestListener listener, WeAppRequest request) {
        // Returns -1 without storing the listener when there is no network adapter.
        if (this.getNetworkAdapter() == null) {
            return INVALIDE_REQUEST_TYPE;
        }
        // 我们用requestType来区分不同的请求状态
        int requestType = StringUtils.genRequestType(request);
        // This manager is never filed as its own listener, because onSuccess would then call
        // itself. A later request with the same type replaces the earlier listener, and entries
        // stay until destroy.
        if (requestType != INVALIDE_REQUEST_TYPE && listener != null
                && listener != this) {
            this.mRequestListeners.put(requestType, listener);
        }
        // Set even when it is -1; onSuccess and onError ignore -1, so such a request reaches no
        // listener.
        request.requestType = requestType;
        if (this.getNetworkAdapter() != null)
            this.getNetworkAdapter().sendRequest(this, request);
        if (mEngine != null && mEngine.getDebugManager() != null) {
            mEngine.getDebugManager().appendRquest(request);
        }
        return requestType;
    }

    public static final int INVALIDE_REQUEST_TYPE = -1;

    /* WeAppRequestListener监听器 */
    protected Map<Integer, WeAppRequestListener> mRequestListeners = new HashMap<Integer, WeAppRequestListener>();

    public static boolean isDataListKey(String key) {
        // Both brackets only have to appear somewhere in the key, in either order.
        return key != null && key.contains("[") && key.contains("]");
    }

    @Override
    public void onSuccess(int requestType, Object context,
                          WeAppResponse response) {
        if (requestType != INVALIDE_REQUEST_TYPE) {
            // A null response goes to onError, so the caller's error callback receives null.
            if (response == null) {
                onError(requestType, context, response);
                return;
            }
            WeAppRequestListener listener = mRequestListeners.get(requestType);
            if (listener != null) {
                // Listeners other than WeAppEngine get the JSON body parsed into a HashMap and set
                // as the response data; an engine listener gets the response unchanged.
                if (response.getJsonData() != null
                        && !(listener instanceof WeAppEngine)) {
                    Map<String, Object> map = JSON.parseObject(response
                            .getJsonData(), HashMap.class);
                    response.setData(map);
                }
                listener.onSuccess(requestType, context, response);
            }
            if (mEngine != null && mEngine.getDebugManager() != null) {
                mEngine.getDebugManager().appendResponse(true, response);
            }
        }
    }

    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {
        if (requestType != INVALIDE_REQUEST_TYPE) {
            WeAppRequestListener listener = mRequestListeners.get(requestType);
            if (listener != null) {
                listener.onError(requestType, context, response);
            }
            if (mEngine != null && mEngine.getDebugManager() != null) {
                mEngine.getDebugManager().appendResponse(false, response);
            }
        }
    }

    public Map<String, Object> getSharedDataPool() {
        return mSharedDataPool;
    }

    /**
     * 缓存带数字的key-value data[0],data[1]等
     */
    public void putToDataCache(String key, Object value) {
        // Keys holding "[?]" are never cached, so lookups of whole-map paths are resolved afresh
        // each time.
        if (!key.contains("[?]")) {
            mDataCache.put(key, value);
        }
    }

    public void clearDataCache() {
        mDataCache.clear();
    }

    /**
     * 从缓存中获取
     */
    public Object getFromDataCache(String realKey) {
        return mDataCache.get(realKey);
    }

    public boolean existKeyInCache(String realKey, WeAppComponent cv) {
        // The key is first converted by the component's own data manager's switchArrayKey, and
        // only the converted key is looked up; cv must not be null.
        realKey = cv.getDataManager().switchArrayKey(realKey);
        return mDataCache.containsKey(realKey);
    }

}
