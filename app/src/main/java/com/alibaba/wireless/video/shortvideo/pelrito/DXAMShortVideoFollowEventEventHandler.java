/*
 * Handles a follow event from a short-video card. When the user is logged in, it reads followId,
 * followScene and followType from the first event argument and sends them in an mtop request;
 * otherwise it asks the user to log in. FollowResultListener receives the reply, flips the string
 * flag data.userHead.isFollow in the card's runtime data and pushes the data back through
 * AppInitializer.updateData. When that data block is absent, it schedules FollowRefreshTask
 * instead, which posts a FollowStateEvent on the default EventBus. Each method first checks
 * $surgeonFlag, and if InstrumentAPI.support accepts the method's key it hands its arguments to
 * surgeon$dispatch and skips its own body.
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
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import json.JsonParams;

import de.greenrobot.event.EventBus;

import dinamic.AppInitializer;

import event.FollowStateEvent;

import service.ServiceLocator;

public  class DXAMShortVideoFollowEventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public event id for this handler; the class itself never reads it.
     */
    public static final long DX_EVENT_AMSHORTVIDEOFOLLOWEVENT = -2558967013341084639L;

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A null argument array ends the event with nothing sent and no login prompt;
            // otherwise index 0 must hold a JSONObject.
            if (objArr != null) {
                if (MemberServiceHolder.getInstance().isLogin()) {
                    JSONObject jSONObject = (JSONObject) objArr[0];
                    // Each of the three values is null when its key is missing and is passed on
                    // unchanged.
                    String followId = jSONObject.getString("followId");
                    String followScene = jSONObject.getString("followScene");
                    String followType = jSONObject.getString("followType");
                    MtopApi mtopApi = new MtopApi();
                    mtopApi.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
                    mtopApi.VERSION = "1.0";
                    mtopApi.NEED_ECODE = true;
                    mtopApi.NEED_SESSION = true;
                    // followScene is added after building, so all three fields end up in one
                    // object that is serialized into a single followArgs string, e.g.
                    // {"followId":"12","followType":"1","followScene":"video"}.
                    JSONObject build = JsonParams.build("followId", followId, "followType", followType);
                    build.put("followScene", (Object) followScene);
                    mtopApi.put("followArgs", (Object) build.toJSONString());
                    // The reply is parsed as LikeFeedResponse; the listener keeps the runtime
                    // context so it can edit the same card data when the reply arrives.
                    ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new FollowResultListener(dXRuntimeContext));
                    return;
                }
                // Reached only when logged out: the event is dropped and login is requested, and
                // nothing retries the follow afterwards.
                MemberServiceHolder.getInstance().login(true);
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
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
     * Applies a follow reply to the card that raised the event, using the runtime context captured
     * when the request was made.
     */
    public static final  class FollowResultListener implements NetDataListener {
        private static transient ISurgeon $surgeonFlag;
        public final DXRuntimeContext runtimeContext;

        public FollowResultListener(DXRuntimeContext dXRuntimeContext) {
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
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            } else if (netResult == null || !netResult.isApiSuccess() || netResult.getData() == null) {
                ToastUtils.showToastSafe(0, "关注失败!", false);
            } else {
                DXRuntimeContext dXRuntimeContext = this.runtimeContext;
                JSONObject data = dXRuntimeContext.getData();
                // getData() is dereferenced directly, so the runtime context must carry data; only
                // the nested data.userHead object is edited.
                JSONObject jSONObject = data.getJSONObject("data");
                if (jSONObject != null) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("userHead");
                    // The flag is stored as a string: "true" becomes "false", and anything else,
                    // including a missing key, becomes "true".
                    if (jSONObject2 != null) {
                        // toggle the follow state and refresh the card
                        if ("true".equals(jSONObject2.getString("isFollow"))) {
                            jSONObject2.put("isFollow", "false");
                        } else {
                            jSONObject2.put("isFollow", "true");
                        }
                        // The whole runtime data object is passed on, and the user context must be
                        // a DinamicContext for the cast to succeed.
                        AppInitializer.updateData(data, (DinamicContext) dXRuntimeContext.getDxUserContext());
                    }
                } else {
                    // With no data block there is nothing local to flip, so a refresh event is
                    // sent 600 ms later through the shared handler.
                    Handler_.getHandler().postDelayed(new FollowRefreshTask(), 600L);
                }
                // The success toast is shown on both branches, including when userHead was missing
                // and nothing changed.
                ToastUtils.showToastSafe(0, "关注成功！", false);
            }
        }
    }

    /**
     * Holds no state; each run posts a new FollowStateEvent to whatever subscribers are registered
     * on the default bus.
     */
    public static final  class FollowRefreshTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;

        @Override // java.lang.Runnable
        public final  void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            EventBus.getDefault().post(new FollowStateEvent());
        }
    }
}
