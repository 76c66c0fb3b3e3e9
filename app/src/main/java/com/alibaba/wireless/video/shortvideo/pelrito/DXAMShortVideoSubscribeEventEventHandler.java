/*
 * Sends a subscription request from a short-video card and updates the card when it succeeds.
 * handleEvent copies six fields from the subscribeArgs object in the first event argument into an
 * mtop request. It hands SubscribeResultListener references to the card's data, its leftSideData
 * and that block's userHead. On success the listener clears subscribeArgs and liveStatus from
 * userHead, stores userHead back into leftSideData and passes the whole data to
 * AppInitializer.updateData; on failure it only shows a toast. Each method first dispatches
 * through $surgeonFlag when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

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

public  class DXAMShortVideoSubscribeEventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_AMSHORTVIDEOSUBSCRIBEEVENT = -620280170528061101L;

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (objArr != null && objArr.length > 0 && (objArr[0] instanceof JSONObject)) {
            JSONObject data = dXRuntimeContext.getData();
            // leftSideData must be present because its userHead is read right away; the userHead
            // reference is kept so the listener edits the same object that data holds.
            JSONObject jSONObject = data.getJSONObject("leftSideData");
            JSONObject jSONObject2 = jSONObject.getJSONObject("userHead");
            // subscribeArgs must exist in the argument; each field is read as a string, null when
            // absent, and sent as its own request parameter rather than as one JSON string.
            JSONObject jSONObject3 = ((JSONObject) objArr[0]).getJSONObject("subscribeArgs");
            String string = jSONObject3.getString("params");
            String string2 = jSONObject3.getString("expiredTime");
            String string3 = jSONObject3.getString("subjectId");
            String string4 = jSONObject3.getString("bizType");
            String string5 = jSONObject3.getString("startTime");
            String string6 = jSONObject3.getString("isNeedPush");
            NetService netService = ServiceLocator.get(NetService.class);
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.ali.subscribe.addwsubbuymsg";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_SESSION = true;
            mtopApi.NEED_ECODE = true;
            mtopApi.put("params", string);
            mtopApi.put("expiredTime", string2);
            mtopApi.put("subjectId", string3);
            mtopApi.put("bizType", string4);
            mtopApi.put("startTime", string5);
            mtopApi.put("isNeedPush", string6);
            // The listener captures the three nested objects and the context; they are changed
            // only after the network reply arrives, not when the request is made.
            netService.asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new SubscribeResultListener(jSONObject2, jSONObject, data, dXRuntimeContext));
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

    /**
     * Carries the card's data objects from the request to the reply so a success can be written
     * into the same objects the runtime context holds.
     */
    public static final  class SubscribeResultListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final JSONObject userHead;
        public final JSONObject leftSideData;
        public final JSONObject data;
        public final DXRuntimeContext context;

        public SubscribeResultListener(JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3, DXRuntimeContext dXRuntimeContext) {
            this.userHead = jSONObject;
            this.leftSideData = jSONObject2;
            this.data = jSONObject3;
            this.context = dXRuntimeContext;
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
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            } else if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                ToastUtils.showToastSafe(0, "订阅失败,请稍后再试", false);
            } else {
                // clear the subscribe entry so the card no longer offers it
                this.userHead.put("subscribeArgs", (Object) null);
                // Putting userHead back into leftSideData re-links the same object, so both
                // cleared fields are visible through data when it is handed on below.
                this.userHead.put("liveStatus", (Object) null);
                this.leftSideData.put("userHead", this.userHead);
                // The user context must be a DinamicContext for the cast to succeed; the toast
                // that follows is shown only after the update call returns.
                AppInitializer.updateData(this.data, (DinamicContext) this.context.getDxUserContext());
                ToastUtils.showToastSafe(0, "订阅成功！", false);
            }
        }
    }
}
