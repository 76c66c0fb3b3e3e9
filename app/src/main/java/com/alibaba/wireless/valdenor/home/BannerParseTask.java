/*
 * Reads the banner response of a finished request and turns it into three atmosphere values: theme
 * colour, top image url and background image url. The constructor stores the listener and the
 * result in final fields. Later, run checks the result, picks the object to read from and posts an
 * AtmosphereApplyTask, carrying this task and the three values, to the main handler.
 */
package com.alibaba.wireless.valdenor.home;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public final class BannerParseTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * run never reads listener; it stays reachable through the task instance handed to
     * AtmosphereApplyTask.
     */
    public final BannerDataListener listener;

    public final NetResult result;

    public BannerParseTask(BannerDataListener bannerDataListener, NetResult netResult) {
        this.listener = bannerDataListener;
        this.result = netResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // When the static hook supports key "1", the whole run goes to surgeon$dispatch and
        // nothing is parsed here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        NetResult netResult = this.result;
        // Needs both transport success and API success; a null result or either failure ends the
        // task without posting anything.
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
            // The cast expects the request to have asked for POJOResponse; any other data type
            // throws ClassCastException here.
            POJOResponse pOJOResponse = (POJOResponse) netResult.getData();
            if (pOJOResponse != null) {
                JSONObject jSONObject = pOJOResponse.getData();
                if (jSONObject != null && (jSONObject.get("bannerList") instanceof JSONArray)) {
                    JSONArray jSONArray = jSONObject.getJSONArray("bannerList");
                    String themeColor;
                    String topImageUrl;
                    String backgroundImageUrl;
                    // Uses the first banner when the list has entries. With an empty list it reads
                    // the same three keys from the top-level object. A missing key gives null,
                    // which is passed on as it is.
                    if (jSONArray != null && !jSONArray.isEmpty()) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(0);
                        themeColor = jSONObject2.getString("themeColor");
                        topImageUrl = jSONObject2.getString("topImageUrl");
                        backgroundImageUrl = jSONObject2.getString("backgroundImageUrl");
                    } else {
                        themeColor = jSONObject.getString("themeColor");
                        topImageUrl = jSONObject.getString("topImageUrl");
                        backgroundImageUrl = jSONObject.getString("backgroundImageUrl");
                    }
                    // Nothing is posted unless the request succeeded and "bannerList" is a
                    // JSONArray.
                    Handler_.getMainHandler().post(new AtmosphereApplyTask(this, themeColor, topImageUrl, backgroundImageUrl));
                }
            }
        }
    }
}
