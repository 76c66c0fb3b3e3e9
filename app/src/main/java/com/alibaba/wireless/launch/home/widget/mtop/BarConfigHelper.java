/*
 * Fetches the home bar's promotion config package over MTOP and runs that fetch on a single
 * background thread. fetchConfigAsync queues a ConfigLoadTask on executor, and the task calls
 * fetchResourcePackage. fetchResourcePackage stamps lastFetchTime before sending the request, so
 * the task's one-minute check has a time to compare against. Every method first hands the call to
 * the static ISurgeon flag when InstrumentAPI.support accepts its key, and runs its own body only
 * otherwise.
 */
package com.alibaba.wireless.launch.home.widget.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launch.home.widget.HomeBarManager.ConfigListener;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import service.ServiceLocator;

import java.util.AbstractMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BarConfigHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Wall-clock milliseconds taken at the start of each fetchResourcePackage call, whether or not
     * that call succeeds; it is 0 before the first call.
     */
    public static long lastFetchTime;
    /**
     * One core thread, one maximum thread and an unbounded queue mean queued tasks run one at a
     * time, in the order they were submitted.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadFactory() {
        private static transient ISurgeon $surgeonFlag;

        @Override // java.util.concurrent.ThreadFactory
        public final Thread newThread(Runnable runnable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            return new Thread(runnable, "BarConfigHelper Thread");
        }
    });

    /**
     * Blocks the calling thread on syncConnect; ConfigLoadTask calls it on the executor thread.
     * Returns null when the API is unknown, when the result is null, unsuccessful or empty, or
     * when the body carries no data.
     */
    public static BarConfigPackageResponseData fetchResourcePackage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (BarConfigPackageResponseData) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        lastFetchTime = System.currentTimeMillis();
        BarConfigPackageResponseData barConfigPackageResponseData = null;
        AbstractMap api = MtopApiManager.getInstance().getApi("mtop.alibaba.cbu.cupid.resource.getResourcePackageData");
        if (api != null) {
            // Request parameters are a fixed package name and an empty JSON object as param.
            api.put("packageName", "staticPromotionConfigV10Plus");
            api.put("param", "{}");
            NetResult syncConnect = ServiceLocator.get(NetService.class).syncConnect(new NetRequest(api, BarConfigPackageResponse.class));
            if (syncConnect != null && syncConnect.getData() != null && syncConnect.isSuccess()) {
                BarConfigPackageResponse barConfigPackageResponse = (BarConfigPackageResponse) syncConnect.getData();
                if (!(barConfigPackageResponse.getData() == null || barConfigPackageResponse.getData() == null)) {
                    barConfigPackageResponseData = barConfigPackageResponse.getData();
                }
            }
        }
        return barConfigPackageResponseData;
    }

    /**
     * A null listener queues nothing, so no callback ever fires for it.
     */
    public static void fetchConfigAsync(ConfigListener configListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{configListener, Boolean.TRUE});
        } else if (configListener != null) {
            executor.execute(new ConfigLoadTask(configListener));
        }
    }

    public interface BarConfigListener {
        void onConfigArrive(BarConfigPackageResponseData barConfigPackageResponseData);

        void onNoConfig();
    }
}
