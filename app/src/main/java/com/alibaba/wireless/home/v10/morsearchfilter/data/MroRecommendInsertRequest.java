/*
 * Sends an asynchronous MTOP recommendation request for one offer, carrying its id, trace id, spm
 * and list position. On a fully successful reply it passes the reply's "result" JSON object to the
 * CallBack. The callback is fixed when the object is built. setOfferId lets the same instance send
 * a request for another offer before getMroRecommendInsertInfo is called again.
 */
package com.alibaba.wireless.home.v10.morsearchfilter.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

public class MroRecommendInsertRequest {
    private String offerId;
    private String traceId;
    private String spmd;
    private int position;
    private final CallBack callBack;

    public MroRecommendInsertRequest(CallBack callBack , String offerId , String traceId, String spmd, int position) {
        this.callBack = callBack;
        this.offerId = offerId;
        this.traceId = traceId;
        this.spmd = spmd;
        this.position = position;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * Each call builds a new request from the current field values, so changing the offer id
     * between calls changes what gets sent.
     */
    public void getMroRecommendInsertInfo() {
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.industry.app.homepage.recommend.zenlarex";
        api.VERSION = "1.0";
        // The call runs without a user session and without an ecode.
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        Map<String, String> mdata = new HashMap<>();
        api.put("offerId", offerId);
        api.put("offerTraceId", traceId);
        api.put("offerSpm", spmd);
        // The position is sent as a string, so 3 becomes "3".
        api.put("position", String.valueOf(position));
        netService.asynConnect(new NetRequest(api, MroRecommendInsertResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // All four checks must pass. A transport failure, an API failure, an empty body or
                // a body of another type ends the call quietly.
                if (netResult.getData() != null && netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() instanceof MroRecommendInsertResponse) {
                    JSONObject od = ((MroRecommendInsertResponse) netResult.getData()).getData();
                    if (od != null) {
                        // A missing "result" object or a null callback also ends the call quietly,
                        // so the callback runs only when there is a card to insert.
                        if (od != null && od.getJSONObject("result") != null && callBack != null) {
                            callBack.recommendInsertCard(od.getJSONObject("result"));
                        }
                    }
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    public interface CallBack {
        void recommendInsertCard(JSONObject odmroKeyword);
    }
}
