/*
 * Sends the common-follow request when a card fires its V2 follow event, then flips the card's
 * follow flag once the response arrives. handleEvent reads followId, followScene and followType
 * from the first argument, packs them into one JSON string under followArgs, and hands
 * FollowV2ResultListener only the runtime context. The listener runs later and fetches the card
 * data through that context when the response arrives. Unlike the first handler, isFollow is read
 * and written as a Boolean, and errors while applying the result are caught instead of thrown.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import json.JsonParams;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import dinamic.AppInitializer;

import service.ServiceLocator;

/**
 * Same follow request as the first handler, but with no login check and an empty-array guard; the
 * result is applied under "rightSideData".
 */
public  class DXAMShortVideoFollowEventV2EventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_AMSHORTVIDEOFOLLOWEVENTV2 = 1499953118087909035L;

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (objArr != null && objArr.length != 0) {
            JSONObject jSONObject = (JSONObject) objArr[0];
            String followId = jSONObject.getString("followId");
            String followScene = jSONObject.getString("followScene");
            String followType = jSONObject.getString("followType");
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_ECODE = true;
            mtopApi.NEED_SESSION = true;
            // For example, followId 1, followType 2 and followScene 3 become one JSON string
            // holding all three keys; a key missing from the argument yields null.
            JSONObject build = JsonParams.build("followId", followId, "followType", followType);
            build.put("followScene", (Object) followScene);
            mtopApi.put("followArgs", (Object) build.toJSONString());
            // Returns at once; the card changes only later, in onDataArrive.
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new FollowV2ResultListener(dXRuntimeContext));
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        }
    }

    public static final  class FollowV2ResultListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final DXRuntimeContext runtimeContext;

        /**
         * Only the context is kept, so the card data is looked up when the response arrives, not
         * when the tap happened.
         */
        public FollowV2ResultListener(DXRuntimeContext dXRuntimeContext) {
            this.runtimeContext = dXRuntimeContext;
        }

        @Override // com.alibaba.wireless.net.NetDataListener
        public final  void onProgress(String str, int i, int i2) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, str, new Integer(i), new Integer(i2)});
            }
        }

        @Override // com.alibaba.wireless.net.NetDataListener
        public final  void onDataArrive(NetResult netResult) {
            ISurgeon iSurgeon = $surgeonFlag;
            // Starts as true, so a current false becomes true; it is cleared only when isFollow is
            // currently true.
            boolean z = true;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                return;
            }
            // Every failure below is caught and printed, so a bad card shape shows neither toast.
            try {
                // A null result, a failed API call or a result without data all end in the same
                // failure toast.
                if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                    ToastUtils.showToastSafe(0, "关注失败!", false);
                } else {
                    DXRuntimeContext dXRuntimeContext = this.runtimeContext;
                    JSONObject data = dXRuntimeContext.getData();
                    // Only rightSideData is looked at; userHead stored anywhere else in the card
                    // is left unchanged.
                    JSONObject jSONObject = data.getJSONObject("rightSideData");
                    if (jSONObject != null) {
                        JSONObject jSONObject2 = jSONObject.getJSONObject("userHead");
                        if (jSONObject2 != null) {
                            // toggle the follow state and refresh the card
                            Boolean bool = jSONObject2.getBoolean("isFollow");
                            // isFollow true becomes false; false, missing or null becomes true.
                            // The new value is a Boolean, not the "true"/"false" string the first
                            // handler writes.
                            if (bool != null && bool.booleanValue()) {
                                z = false;
                            }
                            jSONObject2.put("isFollow", Boolean.valueOf(z));
                            // The whole card data is passed back; if the user context is not a
                            // DinamicContext, the cast throws and the catch below takes it.
                            AppInitializer.updateData(data, (DinamicContext) dXRuntimeContext.getDxUserContext());
                        }
                    }
                    // Reached even when rightSideData or userHead is missing; then the toast shows
                    // without any card change.
                    ToastUtils.showToastSafe(0, "关注成功！", false);
                }
            } catch (Exception e) {
                // An exception from updateData arrives here after isFollow was already flipped, so
                // the data stays changed with no toast shown.
                e.printStackTrace();
            }
        }
    }
}
