/*
 * Loads recommended short-video pages by putting the offset into the caller's params and sending
 * one component request. The chosen component id depends on whether the followed-feed list is
 * wanted. ShortVideoListener hands the parsed response to the caller's callback.
 */
package com.alibaba.wireless.video.shortvideo.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponse;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import app.shortvideo.track.ShortVideoTimingTracker;

public final class ShortVideoRepository {
    public final void getVideoList(long offset, Map hashMap, Callback videoRecommendCallback, boolean isAttention) {
        // This writes into the caller's map, so the key stays set after the call; an offset of 20
        // is stored as "20".
        hashMap.put("offset", String.valueOf(offset));
        ShortVideoListener shortVideoListener = new ShortVideoListener(videoRecommendCallback);
        loadData(hashMap, isAttention, shortVideoListener);
        // Tracking is recorded right after the request starts, not when its reply arrives.
        ShortVideoTimingTracker.trackListApiHitCache();
    }

    private void loadData(Map hashMap, boolean isAttention, ShortVideoListener shortVideoListener) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.taobao.widgetService.getJsonComponent");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        HashMap<String, String> dataMap = new HashMap<>();
        // The followed-feed detail list uses its own component id.
        if (isAttention) {
            dataMap.put("cid", "cbuShortVideoAttentionDetailVideo:cbuShortVideoAttentionDetailVideo");
        } else {
            dataMap.put("cid", "cbuShortVideoDetailVideo:cbuShortVideoDetailVideo");
        }
        dataMap.put("methodName", "execute");
        // All caller params, offset included, go into the request as one JSON string under
        // "params".
        dataMap.put("params", JSON.toJSONString(hashMap));
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(dataMap));
        // The reply is parsed as VideoRecommendResponse, which the listener checks for before
        // calling back.
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest).registerListener(shortVideoListener).startRequest(VideoRecommendResponse.class);
    }

    public interface Callback<T> {
        void onFailed();

        void onSuccess(T t);
    }
}
