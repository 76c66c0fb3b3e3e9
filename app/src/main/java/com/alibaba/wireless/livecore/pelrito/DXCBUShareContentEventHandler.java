/*
 * Opens the app's share menu from a template event. handleEvent takes the event's first argument
 * as a JSON object and passes a serialized copy to share. share flattens its shareBaseInfo fields,
 * the top-level shareTemplate and isUseToken, the optional aliTokenInfo button names and
 * shareExtraInfo into one object. It sends that object to EventService as the "showShareMenu"
 * action of "share".
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.event.callback.EventResult;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.service.EventService;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUShareContentEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBUSHARECONTENT = 2181468390736579767l;
    private static final String TAG = "DXCBUShareContent";

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Needs at least one argument; a first argument that is not a JSONObject makes the tap do
        // nothing.
        Object param = objects[0];
        if (!(param instanceof JSONObject)) {
            return;
        }
        // Serializing here and parsing again in share gives share its own copy of the template's
        // object.
        String jsonStr = ((JSONObject) param).toJSONString();
        Context context = dxRuntimeContext.getContext();
        share(jsonStr, context);
    }

    private void share(String param, Context context) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        if (jsonObject == null) {
            return;
        }
        JSONObject preObject = new JSONObject();
        JSONObject shareBaseInfo = jsonObject.getJSONObject("shareBaseInfo");
        JSONObject sharExtraInfo = jsonObject.getJSONObject("shareExtraInfo");
        JSONObject aliTokenInfo = jsonObject.getJSONObject("aliTokenInfo");
        // shareBaseInfo is required; shareExtraInfo and aliTokenInfo are optional.
        if (shareBaseInfo == null) {
            return;
        }
        // Missing keys are stored as null, and fastjson's default serialization drops null values,
        // so {"shareBaseInfo":{"shareTitle":"T"},"isUseToken":true} is sent as
        // {"shareTitle":"T","useToken":true}.
        preObject.put("shareTitle", shareBaseInfo.getString("shareTitle"));//分享标题
        preObject.put("shareContent", shareBaseInfo.getString("shareContent"));//分享内容
        preObject.put("sharePicUrl", shareBaseInfo.getString("sharePicUrl"));//分享图片url
        preObject.put("shareUrl", shareBaseInfo.getString("shareUrl"));//分享链接
        preObject.put("shareBusinessId", shareBaseInfo.getString("shareBusinessId"));//分享businessId
        preObject.put("shareTemplateUrl", shareBaseInfo.getString("shareTemplateUrl"));//分享模板链接
        preObject.put("path", shareBaseInfo.getString("path"));
        preObject.put("miniAppId", shareBaseInfo.getString("miniAppId"));
        preObject.put("shareSource" , shareBaseInfo.getString("shareSource")); //分享来源
        preObject.put("shareTemplate", jsonObject.getString("shareTemplate"));
        // isUseToken is renamed to useToken and stays null when absent.
        preObject.put("useToken", jsonObject.getBoolean("isUseToken"));
        if (aliTokenInfo != null) {
            preObject.put("leftButtonName", aliTokenInfo.getString("leftButtonName"));
            preObject.put("rightButtonName", aliTokenInfo.getString("rightButtonName"));
        }

        preObject.put("shareExtraInfo", sharExtraInfo);

        // Success and failure are only logged under TAG; the handler does nothing else with the
        // result.
        EventService.getInstance().callEvent(context, "share", "showShareMenu", preObject.toJSONString(), new IEventCallback() {
            @Override
            public void callSuccess(EventResult eventResult) {
                Log.i(TAG, "success,event:" + eventResult);
            }

            @Override
            public void callFailed(EventResult eventResult) {
                Log.i(TAG, "failed,eventResult:" + eventResult);
            }
        });
    }
}
