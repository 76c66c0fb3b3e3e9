package com.alibaba.wireless.detail_dx.bizserviceimp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail_dx.bizservice.IVideoPlayRealtimeTrack;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports one short-video play event for an offer detail page to a server-side event service,
 * without waiting for a result. execute builds a single event with a fixed type and code and a
 * body holding the offer, feed and seller ids plus the source offerDetail. It wraps the event in a
 * one-element list, serializes that list to a JSON string and sends it as eventArray. The request
 * runs synchronously on a background thread from AliThreadPool, so the caller never blocks, and
 * the response is never read.
 */
public class VideoPlayRealtimeTrack implements IVideoPlayRealtimeTrack {
    @Override
    public void execute(final String offerId, String sellerId, String feedId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventType", "play_event");
        jsonObject.put("eventCode", "svideo_offerdetail_play");

        // The body map is nested inside the event object, so it is serialized together with the
        // event.
        Map eventBodyMap = new HashMap<String, String>();
        eventBodyMap.put("offerId", offerId);
        eventBodyMap.put("feedId", feedId);
        eventBodyMap.put("sellerId", sellerId);
        eventBodyMap.put("fromSource", "offerDetail");
        jsonObject.put("eventBody", eventBodyMap);

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "cbuSvideoEventReport:cbuSvideoEventReport");
        mtopApi.put("methodName", "execute");
        Map params = new HashMap<String, String>();
        // A list is used even for one event because the field carries an array; JSON.toJSONString
        // turns it into a JSON array text.
        List<JSONObject> jsonObjectList = new ArrayList<>();
        jsonObjectList.add(jsonObject);
        params.put("eventArray", JSON.toJSONString(jsonObjectList));
        mtopApi.put("params", params);

        // The service and request are built on the calling thread and captured as finals by the
        // background Runnable.
        final NetService netService = (NetService) ServiceManager.get(NetService.class);
        final NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The result is discarded and nothing is retried if the call fails.
                netService.syncConnect(netRequest, ResponseDataParserSupport.instance(), false);
            }
        });
    }
}
