/*
 * Handles commands from the home guide-task card, reading a command word and an spmc value from
 * the first two event arguments. "insertCard" waits 1500 ms on the Handler_ instance, then
 * insertCard requests a recommendation card for that spmc and, when a card comes back, posts an
 * InsertCardEvent for position 2 on the default EventBus. "scrollToGuess" posts a
 * ScrollRecommendEvent at once. Both commands record a custom tracking event, and any other
 * command does nothing.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.taobao.windvane.file.ParamsBuilder;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.event.ScrollRecommendEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 首页引导任务卡片
 */
public class DXHome_eventEventHandler extends DXAbsEventHandler {
    /**
     * Handles guide-task commands from the home card: inserting a recommendation card or scrolling
     * to the guess list.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public id of the event this handler serves; no code in this class reads it.
     */
    public static final long DX_EVENT_HOME_EVENT = 7003902022923106868L;

    /**
     * Adds nothing to binding beyond the base class behaviour.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new java.lang.Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, final Object[] args, final DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new java.lang.Object[]{this, event, args, runtimeContext});
            return;
        }
        // Expects at least two arguments; fewer throws ArrayIndexOutOfBoundsException, since
        // nothing here checks them.
        final java.lang.String command = java.lang.String.valueOf(args[0]);
        // spmc is final so the delayed runnable can capture it; String.valueOf turns a null
        // argument into the text "null", which is then sent as the spmc.
        final java.lang.String spmc = java.lang.String.valueOf(args[1]);
        // Command matching is exact and case-sensitive; an unknown or null command (text "null")
        // falls through both branches.
        if ("insertCard".equals(command)) {
            // RecGuide-insertCard
            Handler_.getInstance().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                // Runs 1500 ms after the event; the tracking event is recorded as soon as the
                // request is sent, whether or not a card later arrives.
                @Override
                public void run() {
                    ISurgeon surgeon1 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon1, "1")) {
                        surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this});
                        return;
                    }
                    insertCard(spmc);
                    DataTrack.getInstance().customEvent("RecGuide-insertCard");
                }
            }, 1500);
        } else if ("scrollToGuess".equals(command)) {
            // Reads the same second argument again as the spmc passed with the scroll event.
            java.lang.String spmc1 = java.lang.String.valueOf(args[1]);
            // Posted on the calling thread with no delay, unlike the card insertion.
            EventBus.getDefault().post(new ScrollRecommendEvent(spmc1));
            // RecGuide-scrollToGuess
            DataTrack.getInstance().customEvent("RecGuide-scrollToGuess");
        }
    }

    /**
     * Sends one asynchronous request per call; repeated events send repeated requests and may post
     * several cards.
     */
    private void insertCard(String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new java.lang.Object[]{this, spmc});
            return;
        }
        NetService netService = ServiceLocator.get(NetService.class);
        // 卡片引导任务
        MtopApi api = new MtopApi();
        // scene and tab below are fixed values sent with every request.
        api.API_NAME = "mtop.1688.wirelesscenter.recommend.getZenlarexRecommendCard";
        api.VERSION = "1.0";
        // Requests the card for the given spmc with a fixed "spmdIndex" of 2, matching the
        // position 2 used for insertion below.
        java.util.HashMap<java.lang.String, java.lang.String> params = ParamsBuilder.of("spmc", spmc, "spmdIndex", "2");
        api.put("params", params);
        api.put("scene", "newComingInsert");
        api.put("tab", "index_v9.0");
        // Passing POJOResponse.class asks for the response to be parsed into that type, which
        // onDataArrive then reads through BaseOutDo.
        netService.asynConnect(new com.alibaba.wireless.net.NetRequest(api, com.alibaba.wireless.mvvm.support.mtop.POJOResponse.class), new com.alibaba.wireless.net.NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @java.lang.Override
            public void onDataArrive(com.alibaba.wireless.net.NetResult netResult) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new java.lang.Object[]{this, netResult});
                    return;
                }
                if ((netResult != null) && netResult.isSuccess() && netResult.isApiSuccess()) {
                    // Assumes the response data is a BaseOutDo; a null data object throws here.
                    BaseOutDo outDo = ((BaseOutDo) (netResult.getData()));
                    // The card must be a JSON object; a null card means nothing is logged or
                    // posted.
                    com.alibaba.fastjson.JSONObject cardObject = ((com.alibaba.fastjson.JSONObject) (outDo.getData()));
                    if (cardObject != null) {
                        // Logs the full card JSON before it is handed on for insertion.
                        logging.AppLogger.log("首猜引导任务", "cardObject: " + cardObject.toJSONString());
                        // 通知列表插入数据
                        de.greenrobot.event.EventBus.getDefault().post(new com.alibaba.wireless.guess.event.InsertCardEvent(cardObject, 2));
                    }
                }
            }

            // Progress reports are ignored.
            @java.lang.Override
            public void onProgress(java.lang.String s, int i, int i1) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this, s, i, i1});
                    return;
                }
            }
        });
    }
}
