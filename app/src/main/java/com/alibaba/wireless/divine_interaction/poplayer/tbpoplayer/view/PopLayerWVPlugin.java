/*
 * Bridges JavaScript calls from the H5 page shown inside a pop layer to native pop-layer
 * behaviour. The constructor keeps only a weak link to the hosting PopLayerWebView. Each call to
 * execute resolves that view, checks that it and its inner web view still exist, tracks the call,
 * then dispatches on the action string. Handlers act on the view, on its HuDongPopRequest or on
 * shared managers, and answer through the callback context. updateMetaConfig goes to a helper that
 * also fires configuration events back into the page. Any exception ends in a single catch that
 * reports an error and returns false.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.content.Context;
import android.media.AudioManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVRenderPolicy;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * PopLayer 提供给H5使用的WindVane插件。
 */
public class PopLayerWVPlugin extends AliWvApiPlugin {

    /**
     * Weak so the plugin does not keep a closed pop layer's view alive; once it is collected,
     * execute answers false for every action.
     */
    private final WeakReference<PopLayerWebView> mPopLayerWebView;

    /**
     * 弹层的WV插件，处理弹层内跟H5的交互。
     *
     * @param popLayerWebView 当前WV插件持有的PopLayerWebView。
     */
    public PopLayerWVPlugin(PopLayerWebView popLayerWebView) {
        mPopLayerWebView = new WeakReference<PopLayerWebView>(popLayerWebView);
    }

    /**
     * Sends a custom tracking event whose only property is the pop's uuid; execute passes "WV"
     * plus the action, e.g. "WVclose". Failures are logged and swallowed, so tracking can never
     * abort a bridge call.
     */
    void log(String eventName, String uuid) {
        try {
            HashMap<String, String> propMap = new HashMap<String, String>();
            propMap.put("uuid", uuid);
            AliPopLayerUTLog.customEvent(eventName, propMap);
        } catch (Throwable throwable) {
            PopLayerLog.dealException("log error.", throwable);
        }
    }

    /**
     * H5通过JSBridge调用原生的消息都走到这里。
     *
     * @param action       具体的动作。
     * @param params       相关参数。
     * @param callbackContext 回调。
     */
    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callbackContext) {
        // Return value: true when an action was handled, and false when the view or web view is
        // gone, the action is unknown, a required request is missing, or anything throws; the
        // callback is told success or error separately.
        try {
            PopLayerWebView popLayerWebView = mPopLayerWebView.get();
            // An empty uuid stands in when the view has been collected, so the trace log below
            // still runs for calls that are then rejected.
            String uuid = popLayerWebView != null ? popLayerWebView.getUUID() : "";
            HuDongPopRequest popRequest = (popLayerWebView != null ? popLayerWebView.getPopRequest() : null);
            HuDongPopRequest.getConfigFromRequest(popRequest);

            PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.receive action=%s params=%s", action, params);

            if (popLayerWebView == null) {
                return false;
            } else {
                IWVWebView webView = popLayerWebView.getWebView();
                if (webView == null) {
                    return false;
                }
            }
            // A null action skips tracking and falls through every branch to the final else, which
            // reports an error.
            if (action != null) {
                log("WV" + action, uuid);
            }
            if ("close".equals(action)) {
                UserTrackCommon.trackZenlarexJsInvoke(popLayerWebView.getPopRequest(), action, params, popLayerWebView.isDisplaying(), uuid);
                // 关闭当前弹层
                String reason = "commonJsClose", errorMessage = null, errorInfo = null;
                // Parsing failures are caught here so a malformed payload still closes the layer,
                // using whatever values were read before the failure; reason keeps its default if
                // the failure comes first.
                try {
                    com.alibaba.fastjson.JSONObject paramsObj = JSON.parseObject(params);
                    reason = paramsObj.getString("reason");
                    errorMessage = paramsObj.getString("errorMessage");
                    errorInfo = paramsObj.getString("errorInfo");
                    // Empty strings are normalised: reason falls back to "commonJsClose", and the
                    // error fields become null rather than "".
                    if (TextUtils.isEmpty(reason)) {
                        reason = "commonJsClose";
                    }
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = null;
                    }
                    if (TextUtils.isEmpty(errorInfo)) {
                        errorInfo = null;
                    }
                } catch (Throwable e) {
                    PopLayerLog.dealException("PopLayerWVPlugin.close.parseParam.error.", e);
                }
                // The lose-reason code is always OnViewJSClose; the page can only refine the
                // reason text and error details.
                popLayerWebView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, errorMessage, errorInfo);
                PopLayerLog.Logi("PopLayerWVPlugin.jsClose.success");
                callbackContext.success();
            } else if ("navToUrl".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsNavToUrl?params=%s", params);
                UserTrackCommon.trackZenlarexJsInvoke(popLayerWebView.getPopRequest(), action, params, popLayerWebView.isDisplaying(), uuid);
                JSONTokener jsonTokener = new JSONTokener(params);
                // The cast assumes params is a JSON object; an array, a bare value or a missing
                // "url" throws and is reported through the outer catch.
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String url = jsonObject.getString("url");
                popLayerWebView.navToUrl(url);
                // 记录跳转链接。
                AliPopLayerUTLog.navToUrl(popLayerWebView.getmUrl(), uuid, "webview");
                callbackContext.success();
            } else if ("setHardwareAccelerationEnable".equals(action)) {
                // 设置硬件加速。
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                boolean enable = jsonObject.optBoolean("enable", false);
                // Hardware acceleration is enabled only when the page asks for it and the ZenlaRex
                // policy does not disable layer hardware rendering.
                boolean rInWVPolicy = !WVRenderPolicy.shouldDisableHardwareRenderInLayer();
                popLayerWebView.setHardwareAccleration(enable && rInWVPolicy);
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsSetHardwareAccelerationEnable?enable=%s isZenlarexEnable=%s", enable, rInWVPolicy);
            } else if ("increaseReadTimes".equals(action)) {
                // 阅读次数+1。
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                if (hdPopRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }
                UserTrackCommon.trackZenlarexJsInvoke(popLayerWebView.getPopRequest(), action, params, popLayerWebView.isDisplaying(), uuid);
                hdPopRequest.increaseTimes();
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsIncreaseReadTimes.success");
            } else if ("finishPop".equals(action)) {
                // 结束本次弹层。
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                if (hdPopRequest == null) {
                    callbackContext.error("request is null");
                    return false;
                }
                UserTrackCommon.trackZenlarexJsInvoke(popLayerWebView.getPopRequest(), action, params, popLayerWebView.isDisplaying(), uuid);
                hdPopRequest.finishPop();
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsFinishPop.success");
            } else if ("setModalThreshold".equals(action)) {
                // 设置蒙层阈值。
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // The page sends a fraction, which is scaled to a 0–255 alpha and truncated, e.g.
                // 0.5 gives (int) 127.5 = 127 and 1.0 gives 255. A missing key throws and ends in
                // the outer catch.
                double modalThreshold = jsonObject.getDouble("modalThreshold");
                popLayerWebView.setPenetrateAlpha((int) (modalThreshold * 255));
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsSetModalThreshold.success?modalThreshold=%s", modalThreshold);
            } else if ("display".equals(action)) {
                // 展示内部弹层。
                UserTrackCommon.trackZenlarexJsInvoke(popLayerWebView.getPopRequest(), action, params, popLayerWebView.isDisplaying(), uuid);
                // Tracking runs before displayMe, so the recorded displaying flag reflects the
                // state before this call.
                popLayerWebView.displayMe();
                PopLayerLog.Logi("PopLayerWVPlugin.jsDisplay.success");
                callbackContext.success();

            } else if ("info".equals(action)) {
                // 返回设备信息。
                JSONObject jsonObject = new JSONObject();
                // Only the device model is returned; the page receives a JSON string such as
                // {"model":"..."}.
                jsonObject.put("model", Build.getMODEL());
                String jsonObj = jsonObject.toString();
                PopLayerLog.Logi("PopLayerWVPlugin.jsInfo?jsonObj=%s", jsonObj);
                callbackContext.success(jsonObj);
            } else if ("selectAndOperate".equals(action)) {
                PopLayerLog.Logi("PopLayerWVPlugin.jsSelectAndOperate.params{%s}", params);
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                // The whole parsed payload is handed to the view unchanged; its meaning is decided
                // inside selectAndOperate.
                popLayerWebView.selectAndOperate(jsonObject);

                callbackContext.success();
            } else if ("setAlphaMode".equals(action)) {
                // 不处理。
                callbackContext.success();
            } else if ("isSoundOff".equals(action)) {

                // Reads five audio streams, but only ring, music and system feed the prediction;
                // voice and alarm are reported for detail only.
                AudioManager audioManager = (AudioManager) popLayerWebView.getContext().getSystemService(Context.AUDIO_SERVICE);
                int voiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                // 预测值静音
                boolean soundOff = ringVolume == 0 || musicVolume == 0 || systemVolume == 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("predictiveSoundOff", soundOff)
                        .put("voice", voiceVolume)
                        .put("system", systemVolume)
                        .put("ring", ringVolume)
                        .put("music", musicVolume)
                        .put("alarm", alarmVolume);
                // 返回详情
                callbackContext.success(jsonObject.toString());
            } else if ("updateMetaConfig".equals(action)) {
                // 动态设置配置
                return jsUpdateMetaConfig(callbackContext, params, popLayerWebView);
            } else if ("getTriggerEventInfo".equals(action)) {
                JSONObject jsonObject = new JSONObject();
                // getPopRequest is not checked here; if it returns null, the call throws and the
                // outer catch replies with an error.
                jsonObject.put("uri", popLayerWebView.getPopRequest().getEvent().uri);
                jsonObject.put("param", popLayerWebView.getPopRequest().getEvent().param);
                jsonObject.put("nativeUri", popLayerWebView.getPopRequest().getEvent().curPage);
                jsonObject.put("nativeUrl", popLayerWebView.getPopRequest().getEvent().curPageUrl);
                String nativeInfo = jsonObject.toString();
                callbackContext.success(nativeInfo);
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsGetTriggerEventInfo.success?nativeInfo=%s", nativeInfo);
            } else if ("getPopLayerVersion".equals(action)) {
                // The version is wrapped in literal double quotes, so the JSON value itself
                // contains quote characters, e.g. "\"PopLayer/x\"".
                String popLayerVersion = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", popLayerVersion);
                callbackContext.success(jsonObject.toString());
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsPopLayerVersion.success?version=%s", popLayerVersion);
            } else if ("enableRealTimeTouchMode".equals(action)) {
                // 是否使用Windvane缓存模式。
                JSONTokener jsonTokener = new JSONTokener(params);
                JSONObject paramsObj = (JSONObject) jsonTokener.nextValue();
                // Absent or true means real-time touch, which turns the cache mark off; only an
                // explicit false turns it on.
                boolean cacheMark = paramsObj.optBoolean("realTimeTouchMode", true);
                // 默认不加标记。
                popLayerWebView.setUseCacheMark(!cacheMark);
                callbackContext.success();
                PopLayerLog.LogiTrack("webJSBridge", uuid, "PopLayerWVPlugin.jsEnableRealTimeTouchMode.success?realTimeTouchMode=%s", cacheMark);
            } else if ("getTimeTravelSec".equals(action)) {
                // 获取当前mock的时间。
                long timeTravelSec = PopLayerMockManager.instance().getTimeTravelSec();
                // The mock time-travel offset in seconds comes from the shared mock manager, not
                // from this pop's request.
                WVResult wvResult = new WVResult();
                wvResult.addData("timeTravelSec", timeTravelSec);
                callbackContext.success(wvResult);
            } else if ("bindValueToNative".equals(action)) {
                // 绑定业务数据到原生，key为当前uuid
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                // The stored value is keyed by the attached activity's key code plus this pop's
                // uuid, so two pops on one activity do not overwrite each other.
                JSONObject jsonObject = new JSONObject(params);
                String value = jsonObject.optString("value");
                boolean isSuccess = false;
                // Without a request or attached activity nothing is stored, yet the callback still
                // reports success, carrying the failure text in the data.
                if (hdPopRequest != null && hdPopRequest.attachActivity != null) {
                    String activityKeyCode = InternalTriggerController.getActivityKeyCode(hdPopRequest.attachActivity.get());
                    isSuccess = PopBindInfoManager.instance().putInfo(activityKeyCode, uuid, value);
                }
                WVResult wvResult = new WVResult();
                // The key name is kept as it is, since pages read this exact field.
                wvResult.addData("massage", isSuccess ? "绑定成功" : "绑定失败");
                callbackContext.success(wvResult);
            } else if ("readValueFromNative".equals(action)) {
                //读取绑定到原生的数据
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                JSONObject jsonObject = new JSONObject(params);
                String key = jsonObject.optString("key");
                String value = "";
                // Looks the key up under the same activity key code and uuid pair used by
                // bindValueToNative; with no request or activity the page gets an empty string.
                if (hdPopRequest != null && hdPopRequest.attachActivity != null) {
                    String activityKeyCode = InternalTriggerController.getActivityKeyCode(hdPopRequest.attachActivity.get());
                    value = PopBindInfoManager.instance().getInfo(activityKeyCode, uuid, key);
                }
                WVResult wvResult = new WVResult();
                wvResult.addData("value", value);
                callbackContext.success(wvResult);
            } else if ("getPopCheckReturn".equals(action)) {
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                // The stored check response map becomes the whole result data; a null map is
                // answered with an error that carries a message instead.
                Map<String, Object> hdMap = hdPopRequest.getPopCheckResponse();
                WVResult wvResult = new WVResult();
                if (hdMap != null) {
                    JSONObject data = new JSONObject(hdMap);
                    wvResult.setData(data);
                    callbackContext.success(wvResult);
                } else {
                    wvResult.addData("message", "data is null");
                    callbackContext.error(wvResult);
                }
                return true;
            } else if ("getPopConfigInfo".equals(action)) {
                // The config item's raw JSON text is parsed and nested under "result"; text that
                // is not a JSON object throws and goes to the outer catch.
                String json = popLayerWebView.getPopRequest().getConfigItem().json;
                WVResult wvResult = new WVResult();
                wvResult.addData("result", new JSONObject(json));
                callbackContext.success(wvResult);
                return true;
            } else if ("getFrequencyInfo".equals(action)) {
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                // Frequency state is read from the file helper for this config item; a null result
                // is returned to the page as a bare error.
                FrequencyManager.FrequencyInfo frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(hdPopRequest.getConfigItem());
                if (frequencyInfo == null) {
                    callbackContext.error();
                } else {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("curFrequencyIndex", (long) frequencyInfo.curFIndex);
                    long curFrequencyPopTimes = 0;
                    // An index with no recorded entry counts as zero pops so far.
                    if (frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex)) {
                        curFrequencyPopTimes = frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex);
                    }
                    wvResult.addData("curFrequencyPopTimes", curFrequencyPopTimes);
                    if (hdPopRequest.getConfigItem().freq != null) {
                        long freqMaxCount = hdPopRequest.getConfigItem().freq.freqMaxCount;
                        // Worked example: a maximum of 3 and 1 pop so far gives 2 remaining. The
                        // field is left out entirely when the config has no freq rule.
                        long curFrequencyRemainPopTimes = freqMaxCount - curFrequencyPopTimes;
                        wvResult.addData("curFrequencyRemainPopTimes", curFrequencyRemainPopTimes);
                    }
                    callbackContext.success(wvResult);
                }
                return true;
            } else if ("getLocalCrowdReturn".equals(action)) {
                HuDongPopRequest hdPopRequest = popLayerWebView.getPopRequest();
                // Same shape as getPopCheckReturn, but reads the crowd check response.
                Map<String, Object> crowdMap = hdPopRequest.getCrowdPopCheckResponse();
                WVResult wvResult = new WVResult();
                if (crowdMap != null) {
                    JSONObject content = new JSONObject(crowdMap);
                    wvResult.setData(content);
                    callbackContext.success(wvResult);
                } else {
                    wvResult.addData("message", "data is null");
                    callbackContext.error(wvResult);
                }
                return true;
            } else {
                // Unknown actions get an error callback and false.
                callbackContext.error();
                return false;
            }
        } catch (Throwable e) {
            // One catch covers parse errors, casts, null requests and handler failures for every
            // action, so the page always receives an error callback.
            PopLayerLog.dealException(e.toString(), e);
            callbackContext.error();
            return false;
        }
        return true;
    }

    /**
     * The lifecycle overrides only add a log line after the base handling.
     */
    @Override
    public void onResume() {
        super.onResume();
        PopLayerLog.Logi("H5 onActivityResumed zenlarex onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        PopLayerLog.Logi("H5 onActivityPaused zenlarex onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PopLayerLog.Logi("H5 onActivityDestroyed zenlarex onDestroy");
    }

    /**
     * Applies up to three keys independently and counts those applied; it replies success when at
     * least one took effect. It always returns true, even on the error path.
     */
    private boolean jsUpdateMetaConfig(WVCallBackContext callbackContext, String params, PopLayerWebView popLayerWebView) throws JSONException {
        PopLayerLog.Logi("PopLayerWVPlugin.jsUpdateMetaConfig.params{%s}", params);
        // A malformed params string throws JSONException out of this method, which execute's catch
        // turns into an error.
        JSONObject object = new JSONObject(params);
        IWVWebView webView = popLayerWebView.getWebView();
        int success = 0;
        String modalThreshold = object.optString("modalThreshold");
        if (!TextUtils.isEmpty(modalThreshold)) {
            // The alpha is applied before the event fires, so if firing throws, the new alpha
            // stays but the key does not count as applied.
            try {
                // 获取蒙层设置的阈值
                double alpha = Double.parseDouble(modalThreshold);
                // Scaled exactly as in setModalThreshold, e.g. 0.25 gives 63.
                popLayerWebView.setPenetrateAlpha((int) (alpha * 255));
                // 触发变更事件
                webView.fireEvent("PopLayer.Configure.modalThresholdChange", new JSONObject().put("modalThreshold", alpha).toString());
                success++;
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", e);
            }
        }
        String embed = object.optString("embed");
        if (!TextUtils.isEmpty(embed)) {
            // Any non-empty value other than "false" (any case) or "0" counts as true, e.g. "yes"
            // or "1" gives true and "FALSE" gives false.
            boolean embedBoolean = !"false".equalsIgnoreCase(embed) && !"0".equals(embed);
            // 重置是否为嵌入式属性
            popLayerWebView.getPopRequest().getConfigItem().embed = embedBoolean;
            // 触发变更事件
            webView.fireEvent(String.format("PopLayer.Configure.%s", embedBoolean ? "embed" : "unembed"), "");
            success++;
        }
        String showCloseBtn = object.optString("showCloseBtn");
        if (!TextUtils.isEmpty(showCloseBtn)) {
            boolean closeBtnShowBoolean;
            // Same truthiness rule as embed: only "false" in any case, or "0", hides the button.
            closeBtnShowBoolean = !"false".equalsIgnoreCase(showCloseBtn) && !"0".equals(showCloseBtn);
            // 设置关闭按钮显隐性
            popLayerWebView.showCloseButton(closeBtnShowBoolean);
            // 触发变更事件
            webView.fireEvent(String.format("PopLayer.Configure.%s", closeBtnShowBoolean ? "closeBtnShow" : "closeBtnRemove"), "");
            success++;
        }
        // A params object with none of the three keys, or only empty values, reaches the error
        // path.
        if (success > 0) {
            callbackContext.success();
        } else {
            try {
                // The page is told which failure happened through a Configure.Error event with
                // code -1; a failure to fire it is only logged, so the error callback still runs.
                webView.fireEvent("PopLayer.Configure.Error",
                    new JSONObject()
                            .put("name", "unknownKey")
                            .put("message", "Unsupported configure name !")
                            .put("code", -1)
                            .toString()
                );
            } catch (Throwable e) {
                PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig.error", e);
            }
            callbackContext.error();
        }
        return true;
    }
}
