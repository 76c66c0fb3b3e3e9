/*
 * Fetches first-page guess data for an MtopApi request, answering from MemCache when a recent
 * entry exists and otherwise loading through MtopListModel. Callers share one instance from
 * getInstance, so lastLoadTime is common to all of them. Each method first checks
 * InstrumentAPI.support for its key and, when that is true, hands the call to surgeon$dispatch and
 * skips the local body.
 */
package com.alibaba.wireless.guess.tab;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.cache.MemCache;

import app.list.MtopListModel;
import util.digest.Md5Utils;

import java.util.Map;

public final class GuessFirstPageRepertory {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The nested holder class creates the instance only when getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final GuessFirstPageRepertory INSTANCE = new GuessFirstPageRepertory();
    }

    public static GuessFirstPageRepertory getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1")
                ? (GuessFirstPageRepertory) iSurgeon.surgeon$dispatch("1", new Object[0])
                : InstanceHolder.INSTANCE;
    }

    /**
     * Starts at 0, so until it is set the age check sees current time minus 0, far over 5000, and
     * any cached entry is ignored.
     */
    public long lastLoadTime;

    public final void getGuessFirstPageData(MtopApi api, final Callback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, api, callback});
            return;
        }
        // The key is written onto api, which is later passed to GuessFirstPageLoadCallback.
        api.cacheKey = md5(api);
        String ret = (String) MemCache.getInstance().getCache(api.cacheKey);
        // The cached response is only reused while the last load is at most 5 seconds old
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Drops the cached response once more than 5000 ms have passed since lastLoadTime (set
        // when a network load succeeds). At exactly 5000 ms the cache is still used.
        if (InstrumentAPI.support(iSurgeon2, "3") ? ((Boolean) iSurgeon2.surgeon$dispatch("3", new Object[]{this})).booleanValue() : System.currentTimeMillis() - this.lastLoadTime > 5000) {
            ret = null;
        }
        // TextUtils.isEmpty treats both null and "" as a miss, so either falls through to the
        // network load.
        if (!TextUtils.isEmpty(ret)) {
            callback.onSuccess(ret);
            return;
        }

        ISurgeon iSurgeon3 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon3, "4")) {
            iSurgeon3.surgeon$dispatch("4", new Object[]{this, api, callback});
            return;
        }


        // The callback gets this repository, the model, the caller's callback and api.
        MtopListModel model = new MtopListModel(api);
        model.load(new GuessFirstPageLoadCallback(this, model, callback, api));
    }

    private String md5(MtopApi api) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this, api});
        }
        // Each entry is appended as key|value with no separator between entries, e.g. {a=1, b=2}
        // gives "a|1b|2". The key therefore depends on the map's iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) api).entrySet()) {
            sb.append(entry.getKey());
            sb.append("|");
            sb.append(entry.getValue());
        }
        return Md5Utils.md5Hex(sb.toString());
    }

    public interface Callback {
        void onSuccess(String json);
    }
}
