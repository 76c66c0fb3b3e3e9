/*
 * Reports a card's result back to the feedback record named by the card's "recordId" param. The
 * update goes out as an mtop request, and the response is only logged. The card's params and the
 * extend map are each embedded as JSON strings. Nothing is sent when params are missing or
 * recordId is empty.
 */
package com.alibaba.wireless.twist.internal.conan;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.twist.cards.TFAbsCard;

import java.util.HashMap;
import java.util.Map;

public class ReportUtil {
    public static void update(TFAbsCard card, Map<String, String> extend) {
        Map<String, String> params = card.getParams();
        if (params == null) {
            return;
        }
        String recordId = params.get("recordId");
        // A card without a record id has nothing to attach the update to, so the call is a silent
        // no-op.
        if (TextUtils.isEmpty(recordId)){
            return;
        }
        if (extend == null) {
            extend = new HashMap<>();
        }
        // The caller's map is changed in place when one is passed in. A "bizParams" key already in
        // it is overwritten.
        extend.put("bizParams", JSON.toJSONString(params));
        ReportMtopApi api = new ReportMtopApi();
        api.API_NAME = "mtop.alibaba.conan.feedback.tlog.update";
        api.put("id", recordId);
        api.put("card", card.name());
        api.put("extend", JSON.toJSONString(extend));
        NetRequest request = new NetRequest(api, POJOResponse.class);
        // setMethodPost(false) keeps this request off POST.
        request.setMethodPost(false);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String bizId, int state, int progress) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                Log.d("ReportUtil", "data: " + netResult.getData());
            }
        });
    }
}
