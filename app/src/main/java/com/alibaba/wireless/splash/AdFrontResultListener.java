/*
 * Turns the reply to one ad-front request into a true or false entry in the fatigue object's
 * adPlanChecking map, keyed by requestKey. A separate waiting task stops once that key appears and
 * reads its value. Every reachable branch of onDataArrive writes exactly one entry, except when
 * the hook takes over or a cast fails. startTime serves only the elapsed-time log.
 */
package com.alibaba.wireless.splash;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

import co.AppLogger;

/**
 * Records each ad-front request's outcome in the fatigue map under its key; the timeout task polls
 * that map.
 */
public final class AdFrontResultListener implements NetDataListener {
    /**
     * When the hook supports an index, each method hands its arguments to the hook; onDataArrive
     * then returns without writing to the map.
     */
    private static transient ISurgeon $surgeonFlag;
    public final SplashFatigue fatigue;
    public final String requestKey;
    public final long startTime;

    /**
     * j is a wall-clock time in milliseconds, compared with System.currentTimeMillis() when the
     * reply arrives.
     */
    public AdFrontResultListener(SplashFatigue splashFatigue, long j, String requestKey2) {
        this.fatigue = splashFatigue;
        this.startTime = j;
        this.requestKey = requestKey2;
    }

    @Override
    public final void onProgress(String requestId, int progress, int total) {
        // onProgress has no body of its own, so progress reports change nothing here.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, requestId, Integer.valueOf(progress), Integer.valueOf(total)});
        }
    }

    @Override
    public final void onDataArrive(NetResult result) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        AppLogger.log(SplashService.TAG, "requestAdFront ad front request onDataArrive time offset:" + (System.currentTimeMillis() - this.startTime));
        // Every error path stores false instead of leaving no entry, so the poller ends now rather
        // than at timeout.
        if (result == null || !result.isApiSuccess() || result.getData() == null || !(result.getData() instanceof MtopResponseData)) {
            this.fatigue.adPlanChecking.put(this.requestKey, false);
            return;
        }
        // The network result wraps an MTOP envelope, and the payload map sits one level further
        // in.
        MtopResponseData mtopResData = (MtopResponseData) result.getData();
        if (mtopResData.getData() == null) {
            AppLogger.log(SplashService.TAG, "ad front request result invalid");
            this.fatigue.adPlanChecking.put(this.requestKey, false);
            return;
        }
        HashMap<String, Object> data = mtopResData.getData();
        AppLogger.log(SplashService.TAG, "requestAdFront ad front request data:" + data);
        if (data != null && data.containsKey("result")) {
            // If "result" holds something other than a JSONArray, this cast throws and no entry is
            // written, so the waiting task runs until its timeout.
            JSONArray jsonArray = (JSONArray) data.get("result");
            // A present but empty array, like a missing key, stores false; for example ["1"]
            // stores true and [] stores false.
            if (jsonArray != null && jsonArray.size() > 0) {
                // Only a first element equal to the string "1" counts as success; any other value
                // or type is false.
                if (jsonArray.get(0) == null || !"1".equals(jsonArray.get(0))) {
                    this.fatigue.adPlanChecking.put(this.requestKey, false);
                } else {
                    this.fatigue.adPlanChecking.put(this.requestKey, true);
                }
            } else {
                this.fatigue.adPlanChecking.put(this.requestKey, false);
            }
        } else {
            this.fatigue.adPlanChecking.put(this.requestKey, false);
        }
    }
}
