/*
 * Gives an estimate of server time without blocking the caller. The first call submits a fetch of
 * the server timestamp to TaskExecutor2 and returns the device clock. A later call that finds the
 * fetch done stores the server time together with the device's elapsed realtime at that moment,
 * and from then on the result is that server time plus the time elapsed since. getServerTime is
 * synchronized on the class, so the three static fields change under one lock.
 */
package com.alibaba.wireless.util.timestamp;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import logging.TaskExecutor2;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class TimeStampManager {
    private static long serverBaseTime = 0;
    private static long clientBaseTime = 0;
    private static Future<Long> future;

    public static synchronized long getServerTime() {
        if (serverBaseTime <= 0) {
            // Only one fetch is in flight at a time. A failed or cancelled future is dropped, so
            // the next call starts a new fetch.
            if (future == null) {
                future = TaskExecutor2.submit(new Callable<Long>() {
                    private transient static ISurgeon $surgeonFlag;

                    @Override
                    public Long call() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        return getRemoteTime();
                    }
                });
            }
            // Only a finished future is read, so get returns at once and the caller never waits on
            // the network.
            if (future.isDone()) {
                try {
                    // A remote result of 0 leaves serverBaseTime at 0. The future is then dropped
                    // so the next call starts a new fetch.
                    serverBaseTime = future.get(2 , TimeUnit.SECONDS);
                    clientBaseTime = SystemClock.elapsedRealtime();
                    if (serverBaseTime <= 0) {
                        future = null;
                    }
                } catch (Exception e) {
                    Log.w(TimeStampManager.class.getName(), e.getMessage(), e);
                    if (future != null) {
                        future.cancel(true);
                    }
                    future = null;
                }

            }
        }
        if (serverBaseTime > 0) {
            // elapsedRealtime is unaffected by changes to the wall clock. Example: server time
            // 1,700,000 read when elapsedRealtime was 50,000, and elapsedRealtime now 53,000,
            // gives 53,000 − 50,000 + 1,700,000 = 1,703,000.
            return SystemClock.elapsedRealtime() - clientBaseTime + serverBaseTime;
        }
        return System.currentTimeMillis();
    }

    private static long getRemoteTime() {
        MtopTimestampRequest request = new MtopTimestampRequest();
        Mtop mtopInstance = Mtop.instance("INNER", AppUtil.getApplication());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, request);

        MtopResponse mtopResponse = mtopBusiness.syncRequest();
        if (mtopResponse.isApiSuccess()) {
            // optLong yields 0 when "t" is missing or not a number, which getServerTime treats
            // like a failed call.
            return mtopResponse.getDataJsonObject().optLong("t");
        }
        return 0;
    }

}
