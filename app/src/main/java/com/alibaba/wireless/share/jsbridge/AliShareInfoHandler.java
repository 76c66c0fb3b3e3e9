/*
 * Exposes the share page's JavaScript bridge as a WindVane plugin, routing each action name from
 * the page to a private handler. Handlers that read state use getWebView to reach the hosting
 * DynamicShareWebView and answer through WVCallbackUtil. Handlers that change state elsewhere post
 * DynamicShareEvent or CloseEvent on the default EventBus instead of touching views directly.
 * Clipboard actions go through the ClipboardCache singleton with the web view's context. Every
 * method first checks InstrumentAPI for its own id and, when supported, hands the whole call to
 * $surgeonFlag and skips its body.
 */
package com.alibaba.wireless.share.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import app.nav2.NavRouter;

import clipboard.ClipboardCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.view.DynamicShareWebView;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import com.alibaba.wireless.share.event.DynamicShareEvent;
import shareevent.CloseEvent;

import de.greenrobot.event.EventBus;

import logging.GlobalFlags;

import wvutil.WVCallbackUtil;

import java.util.HashMap;
import java.util.Set;

public class AliShareInfoHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Action names the page passes to execute; each must match exactly, since dispatch uses equals
     * and an unknown name falls through with no handler and still returns true.
     */
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_INFO_SET = "setShareInfo";
    private static final String ACTION_INFO_GET = "getShareInfo";
    private static final String ACTION_SET_SHARE_MODEL = "setShareModel";
    private static final String ACTION_TEMP_URL_PARAMS = "getTempUrlParams";
    private static final String ACTION_FINISH_RENDER = "didFinishRender";
    private static final String ACTION_PASTE_CLICK_BOARD_CONTENT = "fetchPasteBoardContent";
    private static final String ACTION_CLEAR_REAL_PASTE_BOARD = "clearRealPasteBoard";
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, action, params, callback});
        }
        // When the base plugin rejects the call, only setShareInfo stops here with true; every
        // other action still falls through to the dispatch below.
        if (!super.execute(action, params, callback)) {
            DataTrack dataTrack = DataTrack.getInstance();
            dataTrack.customEvent("", "AliShareInfoCallFailed");
            if (ACTION_INFO_SET.equals(action)) {
                // The toast shows only in debuggable builds, so release users see nothing when
                // setShareInfo fails this check.
                if (GlobalFlags.isDebuggable()) {
                    ToastUtils.showToastSafe(0, "setShareInfo参数解析失败，使用链接分享", false);
                }
                return true;
            }

        }
        if (ACTION_INFO_SET.equals(action)) {
            DataTrack dataTrack= DataTrack.getInstance();
            dataTrack.customEvent("", "AliShareInfoCallSuccess");
            setShareInfo(params, callback);

        } else if(ACTION_CLOSE.equals(action)) {
            close(params,callback);

        }
        else if(ACTION_INFO_GET.equals(action)) {
            getShareInfo(callback);

        }
        else if(ACTION_OPEN.equals(action)) {
            open(params,callback);

        }
        else if(ACTION_TEMP_URL_PARAMS.equals(action)) {
            getTempUrlParams(callback);

        }
        else if(ACTION_FINISH_RENDER.equals(action)) {
            didFinishRender(callback);

        }else if(ACTION_PASTE_CLICK_BOARD_CONTENT.equals(action)) {
            fetchPasteBoardContent(callback);

        }else if(ACTION_CLEAR_REAL_PASTE_BOARD.equals(action)) {
            clearRealPasteBoard(callback);

        }else if(ACTION_SET_SHARE_MODEL.equals(action)) {
            setShareModel(params, callback);

        }

        // Returns true for every action, including unknown ones, so the bridge never reports the
        // method as unhandled.
        return true;
    }
    /**
     * Returns null rather than throwing when the calling view is not a DynamicShareWebView, and
     * each caller turns that null into a "web view is empty" error.
     */
    private DynamicShareWebView getWebView(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (DynamicShareWebView) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, callback});
        }
        IWVWebView webView = callback.getWebview();
        if (!(webView instanceof DynamicShareWebView)) {
            return null;
        }
        return (DynamicShareWebView) webView;
    }

    private void getShareInfo(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, callback});
            return;
        }
        DynamicShareWebView webView = getWebView(callback);
        if (webView == null) {
            WVCallbackUtil.error(callback, "web view is empty");
            return;
        }
        DynamicShareModel responseData = webView.getDynamicShareModel();
        if (responseData == null) {
            WVCallbackUtil.error(callback, "response is empty");
        } else {
            try {
                // Round-trips the model through JSON to get a plain map, so the field names the
                // page sees follow fastjson's serialization of DynamicShareModel.
                String body = JSON.toJSONString(responseData);
                HashMap<String, Object> params = (HashMap<String, Object>) JSON.parseObject(body, HashMap.class);
                // channelConfig is dropped from the copy only, so the model held by the web view
                // keeps it.
                params.remove("channelConfig");
                WVCallbackUtil.success(callback, params);
            } catch (Exception e) {
                // Any serialization or cast failure is reported as "transfer error" instead of
                // escaping into the bridge.
                WVCallbackUtil.error(callback, "transfer error");
            }
        }
    }

    private void getTempUrlParams(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, callback});
            return;
        }
        DynamicShareWebView webView = getWebView(callback);
        if (webView == null) {
            WVCallbackUtil.error(callback, "web view is empty");
            return;
        }
        DynamicShareModel responseData = webView.getDynamicShareModel();
        if (responseData == null) {
            WVCallbackUtil.error(callback, "response is empty");
        } else {
            // Reads the model's templateUrl query string into a flat map; for example "?a=1&b=2"
            // yields {a=1, b=2}.
            Uri uri = Uri.parse(responseData.templateUrl);
            Set<String> params = uri.getQueryParameterNames();
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            for (String key : params) {
                String value = uri.getQueryParameter(key);
                // Keys whose getQueryParameter result is null are left out of the map.
                if (value != null) {
                    paramsMap.put(key, value);
                }
            }
            WVCallbackUtil.success(callback, paramsMap);
        }

    }

    private void setShareInfo(String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, params, callback});
            return;
        }
        // Empty params end the call without answering the callback at all.
        if (TextUtils.isEmpty(params))
            return;
        JSONObject jsonObject = JSON.parseObject(params);
        String dataStr = jsonObject.getString("data");
        // Only values starting with "mem:" are accepted; anything else, or a missing data field,
        // gets PARAM_ERR.
        if (TextUtils.isEmpty(dataStr) || !dataStr.startsWith("mem:")) {
            WVCallbackUtil.error(callback, "PARAM_ERR");
            return;
        }
        // The string returned by AliLongTextHandler.getPath is parsed as the JSON payload, and
        // only its image field is used.
        String path = AliLongTextHandler.getPath(dataStr);
        JSONObject data = JSON.parseObject(path);
        String imagePath = data.getString("image");
        if (!TextUtils.isEmpty(imagePath) && imagePath.startsWith("mem://")) {
            imagePath = AliLongTextHandler.getPath(imagePath);
        }
        DynamicShareEvent event = new DynamicShareEvent();
        event.image = imagePath;
        EventBus.getDefault().post(event);
        // Answers with an empty map once the event is posted; subscribers handle it on their own.
        WVCallbackUtil.success(callback, new HashMap<String, String>());
    }

    private void setShareModel(String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, params, callback});
            return;
        }
        if (TextUtils.isEmpty(params)) {
            WVCallbackUtil.error(callback, "PARAM_ERR");
            return;
        }
        // A model that fastjson cannot parse into DynamicShareModel is caught here and reported as
        // PARAM_ERR; when parsing works, the event is posted and no callback is sent.
        try {
            DynamicShareEvent event = new DynamicShareEvent();
            DynamicShareModel model = JSON.parseObject(params, DynamicShareModel.class);
            event.dynamicShareModel = model;
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
            WVCallbackUtil.error(callback, "PARAM_ERR");
        }
    }

    private void didFinishRender(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, callback});
            return;
        }
        DynamicShareWebView webView = getWebView(callback);
        if (webView == null) {
            WVCallbackUtil.error(callback, "web view is empty");
            return;
        }
        // Only sets the web view's flag; no callback is sent on success.
        webView.setDidFinishRender(true);
    }


    private void fetchPasteBoardContent(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, callback});
            return;
        }
        // The cached text may be null; it is still sent back under the "content" key.
        String content = ClipboardCache.getInstance().getCachedText(callback.getWebview().getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        WVCallbackUtil.success(callback, params);

    }

    private void clearRealPasteBoard(WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, callback});
            return;
        }
        // Clears through the cache with the web view's context and answers with an empty map.
        ClipboardCache.getInstance().clearClipCache(callback.getWebview().getContext());
        HashMap<String, String> params = new HashMap<>();
        WVCallbackUtil.success(callback, params);
    }

    public void open(String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, params, callback});
            return;
        }
        // Missing JSON or an empty url ends the call quietly, with no callback.
        JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject == null) {
            return;
        }
        String targetUrl = jsonObject.getString("url");
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // The current activity is finished before navigation starts, and the same context is then
        // passed to NavRouter to open the target.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
        NavRouter.create(getContext()).navigate(Uri.parse(targetUrl));
    }

    public void close(String params, WVCallBackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, params, callback});
            return;
        }
        // A missing isAnimate key reads as false through getBooleanValue, while params that parse
        // to null close with animation.
        JSONObject jsonObject=JSON.parseObject(params);
        if (jsonObject != null) {
            boolean isAnimate=jsonObject.getBooleanValue("isAnimate");
            EventBus.getDefault().post(new CloseEvent(isAnimate));
        } else {
            EventBus.getDefault().post(new CloseEvent(true));
        }

    }
}
