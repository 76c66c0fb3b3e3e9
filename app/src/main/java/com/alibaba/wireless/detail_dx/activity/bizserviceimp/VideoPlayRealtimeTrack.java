/*
 * Reports a short-video play event for an offer. It builds one play_event record and serializes it
 * into a one-element JSON array. That array is wrapped in an MtopApi call and sent on a background
 * thread, and the response is discarded.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail_dx.activity.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayRealtimeTrack implements IVideoPlayRealtimeTrack {
    @Override
    public void execute(String offerId, String sellerId, String feedId) {
        // 点击播放

        JSONObject eventInfo = new JSONObject();
        eventInfo.put("eventType", "play_event");
        eventInfo.put("eventCode", "svideo_offerdetail_play");

        // The offer, feed and seller ids go in as given, nulls included. fromSource is fixed to
        // offerDetail.
        Map<String, Object> eventBody = new HashMap<>();
        eventBody.put("offerId", offerId);
        eventBody.put("feedId", feedId);
        eventBody.put("sellerId", sellerId);
        eventBody.put("fromSource", "offerDetail");
        eventInfo.put("eventBody", eventBody);

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";

        mtopApi.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        mtopApi.put("methodName", "execute");

        Map<String, Object> map = new HashMap<>();
        List<Object> list = new ArrayList<>();
        list.add(eventInfo);

        // The list is sent as a JSON string rather than a nested object, so eventArray reads like
        // [{"eventType":"play_event",...}].
        map.put("eventArray", JSON.toJSONString(list));

        mtopApi.put("params", map);
        // The service and request are built on the calling thread. Only the blocking syncConnect
        // runs in the pool, so execute returns at once.
        final NetService netService = (NetService) ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(mtopApi, Map.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                netService.syncConnect(netRequest, ResponseDataParserSupport.instance(), false);
            }
        });
    }
}
