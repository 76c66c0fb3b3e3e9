/*
 * Starts a static data prefetch for a mini-app launch URL by handing the filtered config list to
 * TSchedule under the "triver" tag. It logs the outcome through RVMonitor flow logs tagged
 * DataPrefetch. The app id parsed from the URL is captured for the asynchronous hit/miss callback,
 * so each later flow log is attributed to that app. The initialize and finalize hooks do nothing.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.net.Uri;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.DataPreloadPoint;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.HashMap;
import java.util.List;

public class DataPreloadExtension implements DataPreloadPoint {

    static {
        Dog.watch(195, "com.taobao.android:triver_kit_alibaba");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public boolean onPreload(String url, long startToken, List<JSONObject> orgData) {
        // Only a null URL or an empty config list returns false. Every other path returns true,
        // including a failed start or a thrown exception.
        if (null == url || orgData == null || orgData.size() <= 0) {
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "config error", "DataPrefetch", null, null, null);
            return false;
        }

        try {
            final String appId = TRiverUtils.getAppId(Uri.parse(url));
            boolean prefetchStart = TSchedule.preloadWithConfig("triver", url, orgData, new ScheduleProtocolCallback() {
                @Override
                public void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> hashMap) {
                    // Any callback type other than TYPE_HIT is logged as a miss. The message is
                    // the type name, followed by ":" and the map as JSON when a map is given.
                    String prefetchType = type == ScheduleProtocolCallbackType.TYPE_HIT ? "PREFETCH_HIT" : "PREFETCH_MISS";
                    String message = hashMap != null ? type + ":" + JSON.toJSONString(hashMap) : type + "";
                    RVProxy.get(RVMonitor.class).flowLog(prefetchType, message , "DataPrefetch", appId, null, null);
                }
            });
            // The stage log records the raw start result before the flow log splits it into a
            // start or an error entry.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "static prefetch start : " + prefetchStart);
            if (prefetchStart) {
                RVProxy.get(RVMonitor.class).flowLog("PREFETCH_START", "prefetch size "+orgData.size(), "DataPrefetch", appId, null, null);
            } else {
                RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "prefetch start error", "DataPrefetch", appId, null, null);
            }
        } catch (Exception e) {
            RVLogger.e("Triver:Preload", "DataPreloadExtension onPreload error", e);
        }

        return true;
    }


    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
