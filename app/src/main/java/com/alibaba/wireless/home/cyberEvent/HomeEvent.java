/*
 * Handles two home-page Dinamic events named by the first element of the event argument list.
 * "insertCard" waits 1.5 seconds, requests a recommendation card over mtop and posts the result on
 * EventBus as an InsertCardEvent, while "scrollToGuess" posts a ScrollRecommendEvent at once.
 * handleEvent stores the name and spmc in fields, then the base class calls onEvent, which reads
 * them. Both events are also recorded through DataTrack.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.guess.event.InsertCardEvent;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import logging.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import service.ServiceLocator;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeEvent extends HomeBaseEvent {
    /**
     * These fields belong to the handler instance, so they hold the values of the most recent
     * handleEvent call, not of a particular event.
     */
    private String eventName;
    private Object params;
    private String spmc;

    /**
     * Caches the event name and spmc in fields before the base dispatch, because onEvent reads
     * them later. Both are reset on each call, so a call with one argument leaves spmc null.
     */
    @Override
    public void handleEvent(View view, String arg, Object eventArgs, Object eventParams, Object context) {
        try{
            params = eventArgs;
            eventName = null;
            spmc = null;
            // Casts before the instanceof check, so a non-List or empty list throws here and the
            // catch below skips the rest. eventName then stays null.
            eventName = ((List)eventArgs).get(0).toString();
            if (eventArgs instanceof List && ((List)eventArgs).size() > 1) {
                spmc = ((List)eventArgs).get(1).toString();
            }
        }catch(Exception e)
        {

        }
        // Runs even when parsing failed; onEvent then sees a null eventName.
        super.handleEvent(view, arg, eventArgs, eventParams, context);
    }

    @Override
    public void onEvent(View view, JSONObject eventObj, Object context) {
        super.onEvent(view, eventObj, context);
        if ("insertCard".equals(eventName)) {
            // The runnable reads spmc only when it runs, so another handleEvent call on this
            // instance within the 1.5 seconds changes the spmc the request sends.
            Handler_.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertCard();
                    // The tracking event is sent once the request has started, not when its
                    // response arrives, so it is counted even if no card comes back.
                    DataTrack.getInstance().customEvent("RecGuide-insertCard");
                }
            }, 1500);
        } else if ("scrollToGuess".equals(eventName)) {
            EventBus.getDefault().post(new ScrollRecommendEvent());
            DataTrack.getInstance().customEvent("RecGuide-scrollToGuess");
        }
    }



    private void insertCard() {
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wirelesscenter.recommend.getZenlarexRecommendCard";
        mtopApi.VERSION = "1.0";
        // The request carries spmc and a fixed spmdIndex of "2" inside a nested params map, plus
        // fixed scene and tab values at the top level.
        HashMap<String, Object> p = new HashMap<>();
        p.put("spmc", spmc);
        p.put("spmdIndex", "2");
        mtopApi.put("params", p);
        mtopApi.put("scene", "newComingInsert");
        mtopApi.put("tab", "index_v9.0");
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A card is posted only when the network call and the API both report success and
                // the data is non-null; otherwise the response is dropped without logging.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    BaseOutDo baseOutDo = (BaseOutDo) netResult.getData();
                    JSONObject cardObject = ((JSONObject) baseOutDo.getData());
                    if (cardObject != null) {
                        AppLogger.log("首猜引导任务", "cardObject: " + cardObject.toJSONString());
                        EventBus.getDefault().post(new InsertCardEvent(cardObject, 2));
                    }
                }
            }

            @Override
            public void onProgress(String ticket, int length, int index) {

            }
        });
    }
}
