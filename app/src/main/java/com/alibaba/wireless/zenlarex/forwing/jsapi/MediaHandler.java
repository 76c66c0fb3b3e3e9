/*
 * Serves two JavaScript bridge actions under the "media" plugin: "choosevideo" starts
 * RecordVideoActivity with optional activity and scene extras, and "playvideo" starts the
 * videoplay intent action for a given URL. For choosevideo, the WindVane callback context is saved
 * in a field and mUploadCallback is registered. A later upload result, delivered as a map, is then
 * turned by callbackJS into a success or error reply on that saved context. The playvideo path
 * never replies to JavaScript.
 */
package com.alibaba.wireless.zenlarex.forwing.jsapi;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import app.webview.WvResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.JsbridgeHandlerCallbackRegister;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.HashMap;
import java.util.Map;

import logging.AppLog;

/**
 * 处理js对媒体的调用
 * WVA.call('media','choosevideo');//选取视频
 * WVA.call('media','playvideo',json);//播放视频，json中包含参数,参数设计见playvideo
 *
 */

public class MediaHandler extends AliWvApiPlugin implements AliWvJsInterface {
    private static final String TAG = "MediaHandler";
    private static final String APINAME = "media";

    private static final String MEDIA_UPLOAD_KEY = "media_upload";

    /**
     * Holds the callback context of the most recent choosevideo call, and callbackJS replies only
     * to this one. A second choosevideo made before an upload result arrives therefore redirects
     * the reply away from the first call.
     */
    private WVCallBackContext mwvCallBackContext;

    /**
     * Set again to the application context on every execute call, and used to build and start both
     * intents.
     */
    private Context mContext;

    private JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback mUploadCallback = new JsbridgeHandlerCallbackRegister.JsbrigeHandlerCallback() {

        // Reads status, mediaId and coverUrl from the map by casting to String, so a value of
        // another type throws ClassCastException.
        @Override
        public void onCallback(Map map) {
            String status = (String) map.get("status");
            String data = (String) map.get("mediaId");
            String coverUrl = (String) map.get("coverUrl");
            callbackJS(status, data, coverUrl);
        }

    };

    /**
     * Sets the WvResult success flag to true in both branches; the outcome is carried by the map
     * and by choosing success or error on the saved context. For example, status "success" with
     * data "m1" gives {success:"true", mediaId:"m1", coverUrl:...}, and any other status gives
     * {status:"failed", errorCode:"m1"}. A null status throws NullPointerException.
     */
    public void callbackJS(String status, String data, String coverUrl) {
        Map map = new HashMap();
        WvResult result = new WvResult();
        result.success = true;
        result.data = map;
        if (status.equals("success")) {
            map.put("success", "true");
            map.put("mediaId", data);
            map.put("coverUrl", coverUrl);
            mwvCallBackContext.success(result.toString());
        } else {
            map.put("status", "failed");
            map.put("errorCode", data);
            mwvCallBackContext.error(result.toString());
        }
    }


    @Override
    public boolean execute(String action, String paramsStr, WVCallBackContext wvCallBackContext) {
        mContext = AppUtil.getApplication();

        // choosevideo is handled only when paramsStr is non-null. A null paramsStr falls through
        // to the last return with no reply.
        if (action.equals("choosevideo") && paramsStr != null) {
            // The context is saved before the callback is registered, so a result arriving through
            // mUploadCallback has a context to reply to.
            mwvCallBackContext = wvCallBackContext;
            JsbridgeHandlerCallbackRegister.getInstance().register(mUploadCallback);
            JSONObject params = JSON.parseObject(paramsStr);
            Long activeId = null;
            String activeName = "";
            String sceneType = "";
            // If params is null, activeId stays null and sceneType keeps its empty default, which
            // still passes the null check below and is added as an extra.
            if (params != null) {
                activeId = params.getLong("activeId");
                activeName = params.getString("activeName");
                sceneType = params.getString("sceneType");
            }

            Intent intent = new Intent();
            // activeId and activeName are added only together; if either is missing, neither is
            // added.
            if (activeId != null && activeName != null) {
                intent.putExtra("activeId", activeId.longValue());
                intent.putExtra("activeName", activeName);
            }
            if (sceneType != null) {
                intent.putExtra("sceneType", sceneType);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Class.forName checks that the recording activity class exists before launching it.
            // If it does not, the error goes straight to this call's callback.
            try {
                String cls = "com.alibaba.wireless.activity.RecordVideoActivity";
                Class.forName(cls);
                intent.setClassName(mContext, cls);
                IntentPackageAdapter.startActivity(mContext, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                wvCallBackContext.error("录制视频不可用");
            }

            return true;
        } else if (action.equals("playvideo")) {
            // Any failure here, such as params being null, is logged and shown as a toast, and
            // JavaScript gets no reply.
            try {
                JSONObject params = JSON.parseObject(paramsStr);
                String videoUrl = params.getString("videoUrl");
                Intent intent = new Intent("android.alibaba.action.videoplay");
                intent.putExtra("videoUrl", videoUrl);
                intent.setPackage(AppUtil.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentPackageAdapter.startActivity(mContext, intent);
            } catch (Exception e) {
                AppLog.errorText("zenlarex", e.toString());
                ToastUtils.showToastSafe(0, "暂不支持", false);
            }
            return true;
        }
        // Every path returns true, including unrecognised actions.
        return true;
    }

	@Override
	public WvResult handler(AliWvContext context, String... params) {
		return null;
	}

}
