/*
 * Fetches an A/B result over the network and keeps it in a static field that the other static
 * methods read. getABData builds a request through MtopApiManager, sends it asynchronously with
 * NetService, and on a successful reply stores the first ABResult and then runs the caller's
 * callback. If the reply fails, abResult is left as it was. While it is null, both boolean queries
 * return false and performanceXABData returns an empty string.
 */
package com.alibaba.wireless.performance.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import mtopsdk.mtop.domain.BaseOutDo;

public class PerformanceXABCenter {
    /**
     * Shared by every caller and written from the network callback; null means no usable result
     * has been accepted.
     */
    public static PerformanceABData.ABResult abResult;
    
    public static boolean performanceXEnable() {
        return abResult != null;
    }
    
    /**
     * A result can be present with doPerformanceX false, in which case performanceXEnable returns
     * true but this returns false.
     */
    public static boolean doPerformanceX() {
        return abResult != null && abResult.doPerformanceX;
    }
    
    /**
     * Joins the test and bucket ids with an underscore, e.g. abTestId "12" and bucketId "3" give
     * "12_3"; a null id appears as the text "null".
     */
    public static String performanceXABData() {
        if (abResult != null) {
            return abResult.abTestId + "_" + abResult.bucketId; 
        }
        return "";
    }
    
    public static void getABData(final Runnable successCallback) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "PerformanceXAbResultService:PerformanceXAbResultService");
        api.put("methodName", "execute");
        api.put("params", new JSONObject().toJSONString());
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, PerformanceABDataResponse.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String msg, int arg1, int arg2) {
            }
            @Override
            public void onDataArrive(NetResult res) {
                // A missing, empty or unsuccessful reply returns silently: no state changes and
                // the callback is never run.
                if (res == null || res.getData() == null || !res.isApiSuccess()) {
                    return;
                }
                BaseOutDo out = (BaseOutDo) res.getData();
                if (out != null && out.getData() != null) {
                    PerformanceABData performanceABData = (PerformanceABData) out.getData();
                    // Requires the server's success flag and at least one ABResult; otherwise any
                    // earlier abResult is kept.
                    if (performanceABData != null && performanceABData.success && performanceABData.getABResult() != null) {
                        abResult = performanceABData.getABResult();
                        // The callback runs only after abResult is stored, so code inside it sees
                        // the new value through the static queries; a null callback is skipped.
                        if (successCallback != null) {
                            if (performanceXEnable()) {
                                successCallback.run();
                            }
                        }
                    }
                }
            }
        });
    }
}
