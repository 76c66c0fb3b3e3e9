/*
 * Follows an account from a card. When the user is logged in, it reads followId, followScene and
 * followType from the card's nested followArgs. It sends them as one JSON-encoded followArgs
 * parameter in an asynchronous network request. On a successful reply it marks the card data as
 * followed and rebinds it through updateData. Users who are not logged in are sent to login
 * instead, and every kind of failure ends in a toast with the card left unchanged.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.view.View;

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
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.shortvideo.model.LikeFeedResponse;

import json.JsonParams;
import service.ServiceLocator;

public class DXShortVideoFollowEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_ADD_FOLLOW = 8132117726859040822L;
    private static transient ISurgeon $surgeonFlag;
    private DinamicContext context;

    @Override
    public void onEvent(final View view, final JSONObject jsonObject, final Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, jsonObject, context});
        } else if (MemberServiceHolder.getInstance().isLogin()) {
            if (context instanceof DinamicContext) {
                this.context = (DinamicContext) context;
                // Both the nested data object and its followArgs object must be present, since
                // neither is checked for null.
                final JSONObject data = jsonObject.getJSONObject("data");
                JSONObject followArgs = data.getJSONObject("followArgs");
                String string = followArgs.getString("followId");
                String string2 = followArgs.getString("followScene");
                String string3 = followArgs.getString("followType");
                MtopApi mtopApi = new MtopApi();
                mtopApi.API_NAME = "mtop.alibaba.wireless.hetu.commonFollow";
                mtopApi.VERSION = "1.0";
                mtopApi.NEED_ECODE = true;
                mtopApi.NEED_SESSION = true;
                // followScene is added after JsonParams.of, so the serialized followArgs carries
                // all three fields.
                JSONObject params = JsonParams.of("followId", string, "followType", string3);
                params.put("followScene", (Object) string2);
                mtopApi.put("followArgs", params.toJSONString());
                // The reply is parsed into LikeFeedResponse; the listener keeps data, jsonObject,
                // view and context so the success path edits and rebinds the same card.
                ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtopApi, LikeFeedResponse.class), new NetDataListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onProgress(String str, int i, int i2) {
                        // Progress reports have no effect here.
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, str, i, i2});
                        }
                    }

                    @Override
                    public void onDataArrive(NetResult result) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, result});
                            return;
                        }
                        // A null result, an API-level failure or an empty payload all count as
                        // failure.
                        if (result == null || !result.isApiSuccess() || result.getData() == null) {
                            ToastUtils.showToastSafe(0, "关注失败!", false);
                            return;
                        }
                        // isFollow is only ever set to true here; this handler has no unfollow
                        // path.
                        data.put("isFollow", (Object) true);
                        jsonObject.put("data", (Object) data);
                        DXShortVideoFollowEventHandler.this.updateData(view, jsonObject, context);
                        ToastUtils.showToastSafe(0, "关注成功！", false);
                    }
                });
            }
        } else {
            MemberServiceHolder.getInstance().login(true);
        }
    }
}
