/*
 * Builds and sends the insert-card recommendation call for one trigger offer. A caller constructs
 * it with a CallBack and an offer id, then calls getHomeRecommendInsertInfo. createWirelessMtopApi
 * assembles the request, and NetService sends it as an asynchronous POST. A ResponseListener that
 * carries the trigger scene hands the reply back to callBack on the main thread. Each method other
 * than the constructor first checks $surgeonFlag; if it reports support for that method's key, the
 * call is forwarded to it and the local body is skipped.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard;

import com.alibaba.wireless.net.NetRequest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;

import logging.AppLog;
import service.ServiceLocator;

public class HomeRecommendInsertRequest {

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Trigger offer id, sent as triggerOfferId. setOfferId can replace it before a later call.
     */
    private String offerId;
    /**
     * Read by ResponseDeliveryTask through ResponseListener.request once the reply is delivered.
     */
    final HomeRecommendInsertRequest.CallBack callBack;

    public HomeRecommendInsertRequest(HomeRecommendInsertRequest.CallBack callBack, String offerId) {
        this.callBack = callBack;
        this.offerId = offerId;
    }

    /**
     * infoId receives the spm string and is sent as triggerOfferCardSpm. The scene is put both at
     * the top level and inside extraParam. recommendParams is left out of the map when null, but
     * subScene is put even when null.
     */
    private MtopApi createWirelessMtopApi(String infoId, String triggerScene, Object recommendParams, String subScene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (MtopApi) iSurgeon.surgeon$dispatch("4", new Object[]{this, infoId, triggerScene, recommendParams, subScene});
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wirelesscenter.recommend.getPokerIrecomCard";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;
        mtopApi.put("scene", triggerScene);
        mtopApi.put("tab", "index_smartui_v2");
        HashMap hashMap = new HashMap();
        hashMap.put("triggerOfferId", this.offerId);
        hashMap.put("triggerOfferCardSpm", infoId);
        if (recommendParams != null) {
            hashMap.put("recommendParams", recommendParams);
        }
        hashMap.put("scene", triggerScene);
        hashMap.put("subScene", subScene);
        mtopApi.put("extraParam", hashMap);
        return mtopApi;
    }

    /**
     * Convenience overload that runs the four-argument version with a null subScene.
     */
    public void getHomeRecommendInsertInfo(String spm, String scene, Object recommendParams) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, spm, scene, recommendParams});
            return;
        }
        getHomeRecommendInsertInfo(spm, scene, recommendParams, null);
    }

    public void setOfferId(String offerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            this.offerId = offerId;
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, offerId});
        }
    }

    public void getHomeRecommendInsertInfo(String spm, String triggerScene, Object recommendParams, String subScene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, spm, triggerScene, recommendParams, subScene});
            return;
        }
        NetService netService = ServiceLocator.get(NetService.class);
        AppLog.logDebug("HomeRecommendInsert", "getHomeRecommendInsertInfo: create wireless mtop");
        NetRequest request = new NetRequest(createWirelessMtopApi(spm, triggerScene, recommendParams, subScene), HomeRecommendInsertResponse.class);
        request.setMethodPost(true);
        // The listener keeps triggerScene so the delivery task can tell intent-scene replies apart
        // from others.
        netService.asynConnect(request, new ResponseListener(this, triggerScene));
    }

    /**
     * isIntentScene is true only when the request's scene was dynamic_insert_intention.
     */
    public interface CallBack {
        void recommendInsertCard(JSONArray result, boolean isIntentScene);
    }
}
