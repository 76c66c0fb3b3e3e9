/*
 * Fetches per-device page performance figures from an MTOP API and keeps two pieces of static
 * state: a list of prefetch URL configs enriched with load-time numbers, and a shared list of page
 * strategies. The async response first merges performance entries into launchPrefetchList by
 * matching each config's "spm" to an entry's page, runs the caller's callback, then hands
 * forcedHitList to addStrategyData. addStrategyData appends strategies, filtered by the AB switch,
 * to the shared list and passes them to PerformanceXTriggerPoint. getStrategies and
 * getStrategiesBySpm read that list under the class lock.
 */
package com.alibaba.wireless.performance.data;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.performance.schedule.PerformanceXTriggerPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class PerformanceXStrategyCenter {
    /**
     * Shared strategy store: addStrategyData appends to its pagesStrategy list and both lookups
     * scan it, all synchronized on the class; while pagesStrategy is null, adds are skipped and
     * lookups return null.
     */
    public static PerformanceStrategyData strategy = new PerformanceStrategyData();
    /**
     * Replaced by each usable response's launchPrefetchList; its JSONObjects are modified in place
     * with performance numbers before daiCallback runs.
     */
    public static List<JSONObject> urlConfigData;
    private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

    public static void fetchUrlConfig(Runnable daiCallback) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        // When the instrumentation hook reports support for index "1", the call and its arguments
        // go to the dispatcher and the normal body is skipped; every method in these files follows
        // this pattern with its own index.
        if (InstrumentAPI.support(tmpSurgeonFlag, "1")) {
            tmpSurgeonFlag.surgeon$dispatch("1", new Object[]{daiCallback});
            return;
        }
        try {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.wireless.performancex.getDeviceBasePerformanceInfo";
            mtopApi.put("devicePerformance", AliHardware.getDeviceLevel());
            NetRequest netRequest = new NetRequest(mtopApi, BasePerformanceResponse.class);

            NetService netService = (NetService) ServiceManager.get(NetService.class);

            // The listener runs later, after the request completes, so this try/catch only covers
            // building and sending the request, not exceptions thrown inside the callbacks.
            netService.asynConnect(netRequest, new NetDataListener() {
                private transient static com.alibaba.surgeon.bridge.ISurgeon $surgeonFlag;

                @Override
                public void onProgress(String apiName, int hasRead, int total) {
                    com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
                    if (InstrumentAPI.support(tmpSurgeonFlag, "1")) {
                        tmpSurgeonFlag.surgeon$dispatch("1", new Object[]{this, apiName, hasRead, total});
                        return;
                    }
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
                    if (InstrumentAPI.support(tmpSurgeonFlag, "2")) {
                        tmpSurgeonFlag.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    // Only successful API results with data are processed; anything else leaves
                    // urlConfigData and the strategy list unchanged, and daiCallback is never run.
                    if (netResult != null && netResult.getData() != null && netResult.isApiSuccess()) {
                        BaseOutDo baseOutDo = (BaseOutDo) netResult.getData();
                        if (baseOutDo == null || baseOutDo.getData() == null) {
                            return;
                        }
                        BasePerformanceData responseData = (BasePerformanceData) baseOutDo.getData();
                        HashMap<String, BasePerformanceData.PerformanceData> dataMap = new HashMap<String, BasePerformanceData.PerformanceData>();

                        // All four parts must be non-null for the merge; this is the only place
                        // daiCallback runs, so a response without launchPrefetchList never calls
                        // back.
                        if (responseData != null && responseData.performanceData != null && responseData.defaultPageConfig != null && responseData.defaultPageConfig.launchPrefetchList != null) {
                            for (BasePerformanceData.PerformanceData data : responseData.performanceData) {
                                // Keyed by page; if two entries share a page, the later one wins.
                                dataMap.put(data.page, data);
                            }
                            urlConfigData = responseData.defaultPageConfig.launchPrefetchList;
                            for (JSONObject jsonObject : urlConfigData) {
                                // Example: a config with spm "a.b" gets avgLoadTime from
                                // curDevicePerformance and benchmark from basePerformance of the
                                // entry whose page is "a.b"; configs with no matching entry stay
                                // as they are.
                                BasePerformanceData.PerformanceData data = dataMap.get(jsonObject.getString("spm"));
                                if (data != null) {
                                    jsonObject.put("avgLoadTime", data.curDevicePerformance);
                                    jsonObject.put("benchmark", data.basePerformance);
                                }
                            }
                            daiCallback.run();
                        }

                        // Independent of the block above, so forcedHitList is still added when
                        // launchPrefetchList is null, provided performanceData and
                        // defaultPageConfig exist.
                        if (responseData != null && responseData.performanceData != null && responseData.defaultPageConfig != null && responseData.defaultPageConfig.forcedHitList != null) {
                            addStrategyData(responseData.defaultPageConfig.forcedHitList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors are swallowed; the stack trace is printed only in debug builds.
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first strategy, in list order, whose page identity equals pageIdentity exactly;
     * null for empty input, a missing list or no match.
     */
    public synchronized static PerformanceStrategyData.PagesStrategy getStrategies(String pageIdentity) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "2")) {
            return (PerformanceStrategyData.PagesStrategy) tmpSurgeonFlag.surgeon$dispatch("2", new Object[]{pageIdentity});
        }
        if (TextUtils.isEmpty(pageIdentity)) {
            return null;
        }
        if (strategy == null || strategy.pagesStrategy == null) {
            return null;
        }
        for (PerformanceStrategyData.PagesStrategy pagesStrategy : strategy.pagesStrategy) {
            if (pageIdentity.equals(pagesStrategy.getPageIdentity())) {
                return pagesStrategy;
            }
        }
        return null;
    }

    /**
     * Matches by prefix: a stored spm matches when it starts with the first two dot-separated
     * segments of the given spm. Example: "a21.b34.c.d" gives header "a21.b34", so a stored spm
     * "a21.b34.x" matches. The first match in list order wins; strategies with empty spm are
     * skipped.
     */
    public synchronized static PerformanceStrategyData.PagesStrategy getStrategiesBySpm(String spm) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "3")) {
            return (PerformanceStrategyData.PagesStrategy) tmpSurgeonFlag.surgeon$dispatch("3", new Object[]{spm});
        }
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        if (strategy == null || strategy.pagesStrategy == null) {
            return null;
        }
        for (PerformanceStrategyData.PagesStrategy pagesStrategy : strategy.pagesStrategy) {
            if (!TextUtils.isEmpty(pagesStrategy.spm) && pagesStrategy.spm.startsWith(getSpmHeader(spm))) {
                return pagesStrategy;
            }
        }
        return null;
    }

    /**
     * Null or empty input is returned unchanged, as is a value with fewer than two segments, e.g.
     * "abc" splits to ["abc"] and comes back as "abc".
     */
    private static String getSpmHeader(String spm) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "4")) {
            return (String) tmpSurgeonFlag.surgeon$dispatch("4", new Object[]{spm});
        }
        if (!TextUtils.isEmpty(spm)) {
            String[] spms = spm.split("\\.");
            if (spms.length < 2) {
                return spm;
            }
            spm = spms[0] + "." + spms[1];
        }
        return spm;
    }

    /**
     * Nothing happens if either the given list or the stored list is null. When doPerformanceX is
     * false, only strategies with ab false are stored and triggered; otherwise all are. The
     * trigger receives exactly the strategies just appended.
     */
    public synchronized static void addStrategyData(List<PerformanceStrategyData.PagesStrategy> pagesStrategies) {
        com.alibaba.surgeon.bridge.ISurgeon tmpSurgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(tmpSurgeonFlag, "5")) {
            tmpSurgeonFlag.surgeon$dispatch("5", new Object[]{pagesStrategies});
            return;
        }
        if (pagesStrategies != null && PerformanceXStrategyCenter.strategy.pagesStrategy != null) {
            if (!PerformanceXABCenter.doPerformanceX()) {
                List<PerformanceStrategyData.PagesStrategy> pagesStrategiesList = new ArrayList<>();
                for (PerformanceStrategyData.PagesStrategy pagesStrategy : pagesStrategies) {
                    if (!pagesStrategy.ab) {
                        pagesStrategiesList.add(pagesStrategy);
                    }
                }
                PerformanceXStrategyCenter.strategy.pagesStrategy.addAll(pagesStrategiesList);
                PerformanceXTriggerPoint.trigger(pagesStrategiesList);
            } else {
                PerformanceXStrategyCenter.strategy.pagesStrategy.addAll(pagesStrategies);
                PerformanceXTriggerPoint.trigger(pagesStrategies);
            }
        }
    }
}
