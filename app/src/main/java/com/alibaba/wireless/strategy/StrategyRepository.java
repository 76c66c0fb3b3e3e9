/*
 * Holds the single strategy configuration fetched from the server and lets callers wait for it.
 * requestStrategyConfig sends an async request, StrategyLoadCallback fills config and the loaded
 * flag and notifies listeners, and addListener either answers at once when loading has finished or
 * queues the listener until then. No code here sets loaded back to false, so once the first
 * response has been handled, success or failure, no further request is sent.
 */
package com.alibaba.wireless.strategy;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppDebugFlags;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import service.ServiceLocator;

public final class StrategyRepository {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public static volatile StrategyRepository instance;

    public final CopyOnWriteArrayList<LoadStrategyListener> listeners = new CopyOnWriteArrayList<>();

    public final String version = "1.0";

    /**
     * Set by StrategyLoadCallback after a success and after a failure alike.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Null until a successful response; stays null after a failed one.
     */
    public volatile JSONObject config = null;

    public static StrategyRepository getInstance() {
        if (instance == null) {
            synchronized (StrategyRepository.class) {
                if (instance == null) {
                    instance = new StrategyRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Request strategy from server
     */
    public final void requestStrategyConfig(HashMap map) {
        TLog.logi("StrategyRepository","Start loading strategy config");
        // Only the loaded flag guards this, so calls made before the first response arrives each
        // send their own request.
        if (loaded.get()) {
            TLog.loge("StrategyRepository","Strategy config has already been loaded");
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.app.strategy.getStrategyConfig";
        mtopApi.VERSION = version;
        mtopApi.put("isGray", AppDebugFlags.isGray);
        // The caller's map is sent as a JSON string under the param key.
        mtopApi.put("param", JSON.toJSONString(map));
        NetRequest req = new NetRequest(mtopApi, POJOResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(req, new StrategyLoadCallback(this));
    }

    public final boolean isLoaded() {
        return loaded.get();
    }

    public final void addListener(@Nullable LoadStrategyListener listener) {
        if (listener == null) {
            return;
        }
        // After a failed load config is null, so a late listener gets onSuccess with null rather
        // than onFail.
        if (loaded.get()) {
            listener.onSuccess(config);
        } else {
            synchronized (this) {
                // Checked again under the lock so a listener is not queued after loading has
                // finished; addIfAbsent keeps at most one entry per listener.
                if (loaded.get()) {
                    listener.onSuccess(config);
                } else {
                    listeners.addIfAbsent(listener);
                }
            }
        }
    }

    public final void removeListener(@Nullable LoadStrategyListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    public final JSONObject getConfigCopy() {
        if (config == null) {
            return null;
        }
        // Round-trips through a JSON string to make a deep copy, so callers can change the result
        // without touching the shared config.
        return JSON.parseObject(config.toJSONString());
    }

    public interface LoadStrategyListener {

        void onSuccess(@Nullable JSONObject config);

        void onFail();

    }

}
