/*
 * Handles the result of a first-page data load. On success it turns the loaded domain model's data
 * into a JSON string and hands that string to the waiting callback. It then stores the string in
 * the in-memory cache under the API's cache key and records the load time on the owning repertory.
 * Errors and every other load event are ignored, so the callback hears nothing unless the load
 * succeeds.
 */
package com.alibaba.wireless.guess.tab;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.cache.MemCache;

public final class GuessFirstPageLoadCallback implements IDataLoadCallback {
    public final GuessFirstPageRepertory repertory;
    public final BaseDomainModel model;
    public final GuessFirstPageRepertory.Callback callback;
    public final MtopApi mtopApi;

    public GuessFirstPageLoadCallback(GuessFirstPageRepertory guessFirstPageRepertory, BaseDomainModel baseDomainModel, GuessFirstPageRepertory.Callback callback, MtopApi mtopApi) {
        this.repertory = guessFirstPageRepertory;
        this.model = baseDomainModel;
        this.callback = callback;
        this.mtopApi = mtopApi;
    }

    @Override
    public final void onError(String str, String str2, Object obj) {
        // errors are ignored
    }

    @Override
    public final void onLoadEvent(DataLoadEvent dataLoadEvent) {
        GuessFirstPageRepertory guessFirstPageRepertory = this.repertory;
        BaseDomainModel baseDomainModel = this.model;
        GuessFirstPageRepertory.Callback callback = this.callback;
        MtopApi mtopApi = this.mtopApi;
        switch (dataLoadEvent) {
            case SUCCESS:
                // The same string is both delivered and cached, so a later cache hit returns
                // exactly what the callback received.
                String jSONString = JSON.toJSONString(baseDomainModel.getData());
                callback.onSuccess(jSONString);
                MemCache.getInstance().putCache(mtopApi.cacheKey, jSONString);
                guessFirstPageRepertory.lastLoadTime = System.currentTimeMillis();
                return;
            default:
                return;
        }
    }
}
