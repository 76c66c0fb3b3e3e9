/*
 * Receives the asynchronous strategy-config response for StrategyRepository and writes the outcome
 * straight into that repository's public fields. On success it stores the response payload as the
 * config, marks the repository loaded and calls onSuccess on each registered listener. On any
 * other result it marks the repository loaded and calls onFail on each listener.
 */
package com.alibaba.wireless.strategy;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseResponse;
import com.taobao.tao.log.TLog;

public final class StrategyLoadCallback implements NetDataListener {

    public final StrategyRepository repository;

    public StrategyLoadCallback(StrategyRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void onDataArrive(NetResult data) {
        try {
            if (data != null && data.isSuccess() && data.getData() != null) {
                BaseResponse response = (POJOResponse) data.getData();
                TLog.logi("StrategyRepository","Strategy config loaded: " + response.getData());
                // config is written before loaded is set, so a thread that sees loaded as true in
                // addListener also sees the new config.
                repository.config = (JSONObject) response.getData();
                repository.loaded.set(true);
                for (StrategyRepository.LoadStrategyListener listener : repository.listeners) {
                    if (listener != null) {
                        listener.onSuccess(repository.config);
                    }
                }
            } else {
                TLog.loge("StrategyRepository","Failed to load strategy config");
                // A failed or empty result still sets loaded, so later calls to
                // requestStrategyConfig return early and no new request is made.
                repository.loaded.set(true);
                for (StrategyRepository.LoadStrategyListener listener : repository.listeners) {
                    if (listener != null) {
                        listener.onFail();
                    }
                }
            }
        } catch (Exception e) {
            TLog.loge("StrategyRepository","Failed to load strategy config", e);
        }
    }

    @Override
    public final void onProgress(String dataId, int bytes, int progress) {

    }

}
