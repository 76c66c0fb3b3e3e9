/*
 * Handles the network reply to the search bubble request started by
 * SearchBubbleManager.showPopBubble(boolean). onDataArrive walks the reply from NetResult down
 * through MtopResponseData, its data map, homeSearchData and popOutData, and stops quietly at the
 * first level that is missing. It then fills a SearchBubbleModel and hands it to the manager's
 * access$100 on the main thread, either at once or after the manager's delayStartTime. Progress
 * callbacks do nothing unless a surgeon handler takes them.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

public class SearchBubbleManager$1 implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Comes from the caller's needDelay and chooses between post and postDelayed once a usable
     * model is built.
     */
    final boolean needDelay;
    final SearchBubbleManager outer;

    public SearchBubbleManager$1(SearchBubbleManager searchBubbleManager, boolean z) {
        this.outer = searchBubbleManager;
        this.needDelay = z;
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public void onDataArrive(NetResult netResult) {
        // When InstrumentAPI.support reports that $surgeonFlag handles "2", the body below is
        // skipped and the call goes to surgeon$dispatch instead.
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && (netResult.getData() instanceof MtopResponseData)) {
                MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
                if (mtopResponseData.getData() == null) {
                    return;
                }
                HashMap dataMap = mtopResponseData.getData();
                if (dataMap == null) {
                    return;
                }
                if (!dataMap.containsKey("homeSearchData") && dataMap.get("homeSearchData") instanceof JSONObject) {
                    return;
                }
                JSONObject homeSearchData = (JSONObject) dataMap.get("homeSearchData");
                if (homeSearchData == null) {
                    return;
                }
                if (!homeSearchData.containsKey("popOutData") && homeSearchData.get("popOutData") instanceof JSONObject) {
                    return;
                }
                JSONObject popOutData = (JSONObject) homeSearchData.get("popOutData");
                if (popOutData == null) {
                    return;
                }
                // 填充模型数据
                SearchBubbleModel searchBubbleModel = new SearchBubbleModel();
                searchBubbleModel.setPicture(popOutData.getString("picture"));
                searchBubbleModel.setText(popOutData.getString("text"));
                searchBubbleModel.setResultUrl(popOutData.getString("resultUrl"));
                // The trace id is optional and is read from the top-level data map, not from
                // popOutData; a missing or non-string value leaves it unset.
                if (dataMap.containsKey("tpp_trace") && (dataMap.get("tpp_trace") instanceof String)) {
                    searchBubbleModel.setTraceId((String) dataMap.get("tpp_trace"));
                }
                // Text, result URL and picture must all be non-empty, because the bubble shows or
                // uses each of them; if any is null or empty the reply is dropped and nothing is
                // shown.
                if (!TextUtils.isEmpty(searchBubbleModel.getText()) && !TextUtils.isEmpty(searchBubbleModel.getResultUrl()) && !TextUtils.isEmpty(searchBubbleModel.getPicture())) {
                    if (this.needDelay) {
                        // delayStartTime is read from the manager when the reply arrives, so a
                        // value set through setDelayStartTime while the request is in flight still
                        // applies; init sets it to 2000 ms.
                        Handler_.getMainHandler().postDelayed(new Runnable() {
                            public void run() {
                                SearchBubbleManager.access$100(outer, searchBubbleModel);
                            }
                        }, this.outer.delayStartTime);
                    } else {
                        Handler_.getMainHandler().post(new Runnable() {
                            public void run() {
                                SearchBubbleManager.access$100(outer, searchBubbleModel);
                            }
                        });
                    }
                }
            }
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        }
    }

    @Override // com.alibaba.wireless.net.NetDataListener
    public void onProgress(String str, int i, int i2) {
        ISurgeon surgeon = $surgeonFlag;
        // Without a surgeon handler, progress updates are ignored.
        if (!InstrumentAPI.support(surgeon, "1")) {
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
    }
}
