/*
 * Sorts a network result for one ad request into three outcomes. A missing result is logged. A
 * missing or failed response is logged along with its serialized ret. Otherwise the response's
 * data payload goes to the ad's saveAd, which stores it and may show it again.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponse;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;
import com.taobao.tao.log.TLog;

/**
 * Runs on the main looper; handles a network result for one ad and only ever logs failures.
 */
public final class AdResultHandler implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final AdRequestListener listener;
    public final NetResult result;

    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // When the instrumentation flag supports this method, the call is forwarded to it and the
        // body below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NetResult netResult = this.result;
        if (netResult == null) {
            TLog.logd("DIAGNOSE", AliPublicAd.TAG, "phase_ad_get AliAdRequestApi.request onUIDataArrive netResult == null");
        } else if ((GetAdvResponse) netResult.getData() == null || ((GetAdvResponse) result.getData()).isFail()) {
            // ret stays null unless both the response and its ret exist, so a missing response
            // logs "true, ret: null".
            String ret = null;
            String module = "DIAGNOSE";
            String tag = AliPublicAd.TAG;
            StringBuilder sb = new StringBuilder("phase_ad_get AliAdRequestApi.request onUIDataArrive GetAdvResponse == null: ");
            sb.append(result.getData() == null).append(", ret: ");

            if ((GetAdvResponse) result.getData() != null) {
                if (((GetAdvResponse) result.getData()).getRet() != null) {
                    ret = JSON.toJSONString(((GetAdvResponse) result.getData()).getRet());
                }
            }
            sb.append(ret);
            TLog.logd(module, tag, sb.toString());
        } else {
            GetAdvResponse data = (GetAdvResponse) result.getData();
            GetAdvResponseData resp = data.getData();
            // An empty payload falls back to the ad's response already held, so it is saved again
            // and may be redisplayed.
            if (resp == null && listener.ad.mResponseData != null) {
                resp = listener.ad.mResponseData;
            }
            // Reached only when the response and the ad's held data both lack a payload; nothing
            // is saved.
            if (resp == null) {
                TLog.logd("DIAGNOSE", AliPublicAd.TAG, "phase_ad_get AliAdRequestApi.request onUIDataArrive GetAdvResponseData == null");
                return;
            }
            listener.ad.saveAd(resp);
        }
    }

    /**
     * Both arguments are kept as given; a null result is handled in run, not here.
     */
    public AdResultHandler(AdRequestListener adRequestListener, NetResult netResult) {
        listener = adRequestListener;
        result = netResult;
    }
}
