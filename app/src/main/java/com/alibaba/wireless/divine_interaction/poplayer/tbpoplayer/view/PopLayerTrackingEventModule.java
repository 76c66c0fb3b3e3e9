/*
 * Exposes native pop-layer controls to Weex JavaScript. Each annotated method finds the hosting
 * PopLayerWeexView through findRootView, records the call, acts on the view or its
 * HuDongPopRequest, and answers through the success or failure JSCallback. Every method first
 * checks the shared static $surgeonFlag with its own string id. When InstrumentAPI.support accepts
 * that id, the method hands the receiver and all arguments to surgeon$dispatch and skips its own
 * body. Most bodies run inside try blocks, so an exception becomes a logged error and usually a
 * failure callback instead of reaching the bridge. The module keeps no per-call state and looks
 * the view up again on every call.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view;

import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.track.UserTrackCommon;
import com.alibaba.poplayer.track.module.OnePopModule;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.AliPopLayerUTLog;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.weextool.PopLayerWXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Weex module whose public annotated methods are the JS-callable entry points. Callbacks receive
 * null, a short error string, a JSON string or a map, depending on the method.
 */
public class PopLayerTrackingEventModule extends WXModule {
    /**
     * Shared by every method of the class. Each method passes its own distinct id ("1" to "22") to
     * InstrumentAPI.support, so one id can be taken over without affecting the others.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed as the first format argument of every LogiTrack message, so each bridge log line
     * starts with the module name.
     */
    public static final String TAG = "PopLayerTrackingEventModule";

    /**
     * Sends a custom tracking event named by str, tagged with the view's uuid when a root view is
     * found and with an empty map otherwise. Any Throwable is swallowed here, so a tracking
     * failure never stops the bridge method that called it.
     */
    void log(String str) {
        // Same interception pattern as every method below: when support accepts the id, dispatch
        // replaces the whole body.
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{this, str});
        } else {
            try {
                PopLayerWeexView rootView = findRootView();
                HashMap<String, String> hashMap = new HashMap<>();
                if (rootView != null) {
                    hashMap.put("uuid", rootView.getUUID());
                }
                AliPopLayerUTLog.customEvent(str, hashMap);
            } catch (Throwable e) {
                PopLayerLog.dealException("log error.", e);
            }
        }
    }

    /**
     * Closes the pop-layer from JS. The optional map keys reason, errorMessage and errorInfo are
     * forwarded to the view's close call.
     */
    @WXModuleAnno
    public void close(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            incrementalChange.surgeon$dispatch("2", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.close");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.jsClose", TAG);
            // A null view means the module is not attached to a pop-layer instance. The call fails
            // at once, before any tracking of the invocation.
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            String uuid = rootView.getUUID();
            // Tracking runs before rootView.close, so the recorded isDisplaying value is the state
            // the view had when JS asked to close it.
            UserTrackCommon.trackWeexModuleInvoke(rootView.getPopRequest(), "close", map, rootView.isDisplaying(), uuid);
            String reason = null;
            String errorMessage = null;
            String errorInfo = null;
            if (map != null) {
                reason = map.get("reason");
                errorMessage = map.get("errorMessage");
                errorInfo = map.get("errorInfo");
            }
            // A missing or empty reason falls back to the fixed default. For example, a map of
            // {errorMessage: ""} closes with reason commonJsClose, and the error fields are passed
            // as null.
            if (TextUtils.isEmpty(reason)) {
                reason = "commonJsClose";
            }
            // Empty error strings are normalised to null, so the close handler sees either a real
            // message or null, never "".
            rootView.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, reason, TextUtils.isEmpty(errorMessage) ? null : errorMessage, TextUtils.isEmpty(errorInfo) ? null : errorInfo);
            if (successCallback != null) {
                successCallback.invoke(null);
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.jsClose.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("close error.", e);
            if (failureCallback != null) {
                // The failure callback is guarded by its own try, so a throwing callback cannot
                // escape the catch block.
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Asks the view to navigate to map.get("url").
     */
    @WXModuleAnno
    public void navToUrl(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            incrementalChange.surgeon$dispatch("3", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.navToUrl");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.NavToUrl?params=%s", TAG, map);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            String uuid = rootView.getUUID();
            // Only a null map is rejected, with "urlEmpty". A map without a url key still reaches
            // navToUrl, with a null url, and then reports success.
            if (map != null) {
                UserTrackCommon.trackWeexModuleInvoke(rootView.getPopRequest(), "navToUrl", map, rootView.isDisplaying(), uuid);
                rootView.navToUrl(map.get("url"));
                if (successCallback != null) {
                    successCallback.invoke(null);
                }
            } else if (failureCallback != null) {
                failureCallback.invoke("urlEmpty");
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.navToUrl.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("navToUrl error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Increments the display count kept by the pop request. The view must exist and must carry a
     * request.
     */
    @WXModuleAnno
    public void increaseReadTimes(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "4")) {
            incrementalChange.surgeon$dispatch("4", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.increaseReadTimes");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.increaseReadTimes", TAG);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            HuDongPopRequest popRequest = rootView.getPopRequest();
            // A missing request gets the text "request is null" as the failure payload, unlike the
            // null payload used when the view is missing.
            if (popRequest == null) {
                if (failureCallback != null) {
                    failureCallback.invoke("request is null");
                }
                return;
            }
            String uuid = rootView.getUUID();
            UserTrackCommon.trackWeexModuleInvoke(rootView.getPopRequest(), "increaseReadTimes", map, rootView.isDisplaying(), uuid);
            popRequest.increaseTimes();
            if (successCallback != null) {
                successCallback.invoke(null);
            }
            PopLayerLog.LogiTrack("weexJSBridge", uuid, "%s.increaseReadTimes.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("increaseReadTimes error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Marks the pop request as finished through HuDongPopRequest.finishPop. Unlike the
     * neighbouring methods, it emits no custom log event, only the LogiTrack lines.
     */
    @WXModuleAnno
    public void finishPop(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "5")) {
            incrementalChange.surgeon$dispatch("5", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.finishPop", TAG);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            HuDongPopRequest popRequest = rootView.getPopRequest();
            if (popRequest == null) {
                if (failureCallback != null) {
                    failureCallback.invoke("request is null");
                }
                return;
            }
            String uuid = rootView.getUUID();
            UserTrackCommon.trackWeexModuleInvoke(rootView.getPopRequest(), "finishPop", map, rootView.isDisplaying(), uuid);
            popRequest.finishPop();
            if (successCallback != null) {
                successCallback.invoke(null);
            }
            PopLayerLog.LogiTrack("weexJSBridge", uuid, "%s.finishPop.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("finishPop error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Sets how transparent the modal backdrop is for pass-through, from map.get("modalThreshold").
     */
    @WXModuleAnno
    public void setModalThreshold(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "6")) {
            incrementalChange.surgeon$dispatch("6", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.setModalThreshold");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.setModalThreshold?params=%s", TAG, map);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            HuDongPopRequest huDongPopRequest = rootView.getPopRequest();
            if (huDongPopRequest == null) {
                if (failureCallback != null) {
                    failureCallback.invoke("request is null");
                }
                return;
            }
            // The inner try turns parse errors into a failure callback. A null map or a missing or
            // non-numeric key throws inside Double.parseDouble or map.get.
            try {
                // the threshold is a fraction in [0, 1], the view takes an alpha in [0, 255]
                rootView.setPenetrateAlpha((int) (Double.parseDouble(map.get("modalThreshold")) * 255.0d));
                if (successCallback != null) {
                    successCallback.invoke(null);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.setModalThreshold.success", TAG);
            } catch (Throwable e) {
                PopLayerLog.dealException("setModalThreshold error", e);
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("setModalThreshold error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    @WXModuleAnno
    public void display(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "7")) {
            incrementalChange.surgeon$dispatch("7", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.display");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.displayMe.", TAG);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            String uuid = rootView.getUUID();
            UserTrackCommon.trackWeexModuleInvoke(rootView.getPopRequest(), "display", map, rootView.isDisplaying(), uuid);
            rootView.displayMe();
            if (successCallback != null) {
                successCallback.invoke(null);
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.displayMe.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("display error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Applies runtime configuration keys from JS (modalThreshold, embed, showCloseBtn). Each
     * applied key is announced to the page through onReceiveEvent with a PopLayer.Configure.*
     * event name.
     */
    @WXModuleAnno
    public void updateMetaConfig(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        Map<String, String> paramMap;
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "8")) {
            incrementalChange.surgeon$dispatch("8", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.updateMetaConfig");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.updateMetaConfig", TAG);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.updateMetaConfig.params{%s}", TAG, map);
            // number of recognized configure keys that were applied
            int handled = 0;
            // A null map is replaced by an empty map before building the JSONObject. Missing keys
            // then read as "" from optString and are simply skipped.
            if (map == null) {
                paramMap = new HashMap<>();
            } else {
                paramMap = map;
            }
            JSONObject params = new JSONObject(paramMap);
            String modalThreshold = params.optString("modalThreshold");
            if (!TextUtils.isEmpty(modalThreshold)) {
                try {
                    // On success this key sets the counter to exactly 1, which matches counting
                    // from zero because it is the first key checked. A parse failure resets the
                    // counter to 0 and goes on to the other keys.
                    double parseDouble = Double.parseDouble(modalThreshold);
                    rootView.setPenetrateAlpha((int) (255.0d * parseDouble));
                    // The event carries the parsed double. For example, "0.4" sends
                    // {"modalThreshold":0.4} while the view gets alpha 102.
                    rootView.onReceiveEvent("PopLayer.Configure.modalThresholdChange", new JSONObject().put("modalThreshold", parseDouble).toString());
                    handled = 1;
                } catch (Throwable e) {
                    PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig{modalThreshold}.error", e);
                    handled = 0;
                }
            }
            String embedValue = params.optString("embed");
            if (!TextUtils.isEmpty(embedValue)) {
                // Only "false" in any letter case, or "0", turns embedding off. Any other
                // non-empty text, such as "no" or "1", turns it on.
                boolean embed = !"false".equalsIgnoreCase(embedValue) && !"0".equals(embedValue);
                // This writes straight into the request's config item. A view without a request
                // throws here, and the outer catch reports failure.
                rootView.getPopRequest().getConfigItem().embed = embed;
                rootView.onReceiveEvent(String.format("PopLayer.Configure.%s", embed ? "embed" : "unembed"), "");
                handled++;
            }
            String showCloseBtn = params.optString("showCloseBtn");
            if (!TextUtils.isEmpty(showCloseBtn)) {
                // Same parsing rule as embed: only "false" in any letter case, or "0", hides the
                // button.
                boolean show = !"false".equalsIgnoreCase(showCloseBtn) && !"0".equals(showCloseBtn);
                rootView.showCloseButton(show);
                rootView.onReceiveEvent(String.format("PopLayer.Configure.%s", show ? "closeBtnShow" : "closeBtnRemove"), "");
                handled++;
            }
            // Success needs at least one applied key. For example, {embed:"1"} with a bad
            // modalThreshold still succeeds, with handled going 0 then 1. A map with only unknown
            // keys fires the Configure.Error event with code -1 and then fails.
            if (handled > 0) {
                if (successCallback != null) {
                    successCallback.invoke(null);
                }
            } else {
                try {
                    rootView.onReceiveEvent("PopLayer.Configure.Error", new JSONObject().put("name", "unknownKey").put("message", "Unsupported configure name !").put("code", -1).toString());
                } catch (Throwable e) {
                    PopLayerLog.dealException("PopLayerWVPlugin.jsUpdateMetaConfig.error", e);
                }
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("updateMetaConfig error", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Parses str as JSON and passes the resulting object to the view's selectAndOperate.
     */
    @WXModuleAnno
    public void selectAndOperate(String str, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "9")) {
            incrementalChange.surgeon$dispatch("9", new Object[]{this, str, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.selectAndOperate");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.selectAndOperate?params=%s", TAG, str);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            try {
                // nextValue is cast to JSONObject. JSON text whose top level is an array or a
                // plain value throws ClassCastException, and the inner catch turns that into a
                // failure callback.
                rootView.selectAndOperate((JSONObject) new JSONTokener(str).nextValue());
                if (successCallback != null) {
                    successCallback.invoke(null);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.selectAndOperate.success", TAG);
            } catch (Throwable e) {
                PopLayerLog.dealException("selectAndOperate.error.", e);
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("selectAndOperate error", e);
        }
    }

    /**
     * Returns the event that triggered this pop as a JSON string with uri, param, nativeUri and
     * nativeUrl.
     */
    @WXModuleAnno
    public void getTriggerEventInfo(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "10")) {
            incrementalChange.surgeon$dispatch("10", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.getTriggerEventInfo");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getTriggerEventInfo?params=%s", TAG, map);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            try {
                JSONObject eventInfo = new JSONObject();
                // Each field is read through getPopRequest().getEvent(), so a missing request or
                // event throws and becomes a failure callback. Null field values are left out of
                // the object by org.json's put.
                eventInfo.put("uri", rootView.getPopRequest().getEvent().uri);
                eventInfo.put("param", rootView.getPopRequest().getEvent().param);
                eventInfo.put("nativeUri", rootView.getPopRequest().getEvent().curPage);
                eventInfo.put("nativeUrl", rootView.getPopRequest().getEvent().curPageUrl);
                String eventInfoJson = eventInfo.toString();
                if (successCallback != null) {
                    successCallback.invoke(eventInfoJson);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.jsGetTriggerEventInfo.success?nativeInfo=%s", TAG, eventInfoJson);
            } catch (Throwable e) {
                PopLayerLog.dealException("getTriggerEventInfo.error.", e);
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("getTriggerEventInfo error", e);
        }
    }

    /**
     * Reports the PopLayer library version to JS, wrapped in a JSON object under "version".
     */
    @WXModuleAnno
    public void getPopLayerVersion(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "11")) {
            incrementalChange.surgeon$dispatch("11", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.getPopLayerVersion");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopLayerVersion?params=%s", TAG, map);
            PopLayerWeexView rootView = findRootView();
            if (rootView == null) {
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
                return;
            }
            try {
                // The version text is wrapped in literal quote characters before it goes into the
                // JSON object. The serialised value therefore holds escaped quotes around
                // PopLayer/<version>.
                String format = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
                JSONObject versionInfo = new JSONObject();
                versionInfo.put("version", format);
                String versionJson = versionInfo.toString();
                if (successCallback != null) {
                    successCallback.invoke(versionJson);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.PopLayerVersion?version=%s", TAG, format);
            } catch (Throwable e) {
                PopLayerLog.dealException("getTriggerEventInfo.error.", e);
                if (failureCallback != null) {
                    failureCallback.invoke(null);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("getPopLayerVersion error", e);
        }
    }

    /**
     * Logs the request and answers with the failure callback on every call. The success callback
     * is never invoked here.
     */
    @WXModuleAnno
    public void fireEvent(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "12")) {
            incrementalChange.surgeon$dispatch("12", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.fireEvent");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.fireEvent?params=%s", TAG, map);
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("fireEvent error", e);
        }
    }

    /**
     * Same shape as fireEvent: the parameters are only logged, and the failure callback is always
     * the reply.
     */
    @WXModuleAnno
    public void operateTrackingView(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "13")) {
            incrementalChange.surgeon$dispatch("13", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.operateTrackingView");
        try {
            PopLayerLog.LogiTrack("weexJSBridge", "", "%s.operateTrackingView?params=%s", TAG, map);
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("operateTrackingView error", e);
        }
    }

    /**
     * Returns the mock manager's time-travel offset as {"timeTravelSec": n}. The root view is only
     * required for the presence check and for logging.
     */
    @WXModuleAnno
    public void getTimeTravelSec(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "14")) {
            incrementalChange.surgeon$dispatch("14", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.getTimeTravelSec");
        // The logging and view lookup sit outside the try. A throw from them, or from the failure
        // callback below, propagates to the caller.
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getTimeTravelSec?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            JSONObject timeTravelInfo = new JSONObject();
            timeTravelInfo.put("timeTravelSec", PopLayerMockManager.instance().getTimeTravelSec());
            if (successCallback != null) {
                successCallback.invoke(timeTravelInfo.toString());
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getTimeTravelSec.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("getTimeTravelSec.error.", e);
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
        }
    }

    /**
     * Stores map.get("value") for this view, keyed by the attached activity's key code and the
     * view uuid, so it can later be read back through readValueFromNative.
     */
    @WXModuleAnno
    public void bindValueToNative(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "15")) {
            incrementalChange.surgeon$dispatch("15", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.bindValueToNative");
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.bindValueToNative?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            HuDongPopRequest popRequest = rootView.getPopRequest();
            // A null map throws here, and the catch reports failure. A missing "value" key passes
            // null on to putInfo.
            String value = map.get("value");
            boolean bound = false;
            // Without a request or an attached activity nothing is stored. The reply is still a
            // success callback whose message reports that binding failed.
            if (popRequest != null && popRequest.attachActivity != null) {
                String activityKeyCode = InternalTriggerController.getActivityKeyCode(popRequest.attachActivity.get());
                bound = PopBindInfoManager.instance().putInfo(activityKeyCode, rootView.getUUID(), value);
            }
            JSONObject result = new JSONObject();
            // The message is chosen from putInfo's boolean result. The JSON key is spelled exactly
            // as the JS side reads it here.
            result.put("massage", bound ? "绑定成功" : "绑定失败");
            if (successCallback != null) {
                successCallback.invoke(result.toString());
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.bindValueToNative.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("bindValueToNative.error.", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Reads back a value stored by bindValueToNative under the same activity key code and view
     * uuid, using map.get("key") as the lookup key.
     */
    @WXModuleAnno
    public void readValueFromNative(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "16")) {
            incrementalChange.surgeon$dispatch("16", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.readValueFromNative");
        // The default "" is returned when there is no request or attached activity, so JS receives
        // {"value":""} instead of a failure.
        String value = "";
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.readValueFromNative?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            HuDongPopRequest popRequest = rootView.getPopRequest();
            String key = map.get("key");
            if (popRequest != null && popRequest.attachActivity != null) {
                String activityKeyCode = InternalTriggerController.getActivityKeyCode(popRequest.attachActivity.get());
                value = PopBindInfoManager.instance().getInfo(activityKeyCode, rootView.getUUID(), key);
            }
            JSONObject result = new JSONObject();
            // If getInfo returns null, org.json's put drops the key, and the result is an empty
            // object {}.
            result.put("value", value);
            if (successCallback != null) {
                successCallback.invoke(result.toString());
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.readValueFromNative.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("readValueFromNative.error.", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Returns the stored pop-check response. Unlike most methods, the success callback receives a
     * JSONObject instance rather than its string form.
     */
    @WXModuleAnno
    public void getPopCheckReturn(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "17")) {
            incrementalChange.surgeon$dispatch("17", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.getPopCheckReturn");
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopCheckReturn?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            Map<String, Object> popCheckResponse = rootView.getPopRequest().getPopCheckResponse();
            // A null response is reported as "data is null" on the failure callback and is logged
            // with an .error suffix instead of .success.
            if (popCheckResponse != null) {
                JSONObject response = new JSONObject(popCheckResponse);
                if (successCallback != null) {
                    successCallback.invoke(response);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getPopCheckReturn.success", TAG);
            } else {
                if (failureCallback != null) {
                    failureCallback.invoke("data is null");
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getPopCheckReturn.error", TAG);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("getPopCheckReturn.error.", e);
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
        }
    }

    /**
     * Returns the raw config JSON of the current request, wrapped in a map under "result".
     */
    @WXModuleAnno
    public void getPopConfigInfo(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "18")) {
            incrementalChange.surgeon$dispatch("18", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        log("weexModuleInvoke.getPopConfigInfo");
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getPopConfigInfo?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            String str = rootView.getPopRequest().getConfigItem().json;
            if (successCallback != null) {
                // An anonymous HashMap subclass with an instance initializer builds the one-entry
                // map. It captures str, which is effectively final.
                successCallback.invoke(new HashMap<String, String>() {
                    {
                        put("result", str);
                    }
                });
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getPopConfigInfo.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("getPopConfigInfo.error.", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Reports how often the current frequency window has shown this pop and, when a freq rule
     * exists, how many shows remain.
     */
    @WXModuleAnno
    public void getFrequencyInfo(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "19")) {
            incrementalChange.surgeon$dispatch("19", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getFrequencyInfo?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            HuDongPopRequest popRequest = rootView.getPopRequest();
            FrequencyManager.FrequencyInfo frequencyInfo = null;
            // Frequency data is looked up only for requests whose getDomian() is 2. Other domains
            // leave frequencyInfo null and get the "data is null" failure.
            if (popRequest.getDomian() == 2) {
                frequencyInfo = PopFrequencyInfoFileHelper.instance().getFrequencyInfo(popRequest.getConfigItem());
            }
            if (frequencyInfo == null) {
                if (failureCallback != null) {
                    failureCallback.invoke("data is null");
                }
            } else {
                Map<String, Object> hashMap = new HashMap<>();
                long popTimes = 0;
                // A window index missing from popInfoMap counts as 0 shows, so a fresh window
                // reports zero pops.
                if (frequencyInfo.popInfoMap.containsKey(frequencyInfo.curFIndex)) {
                    popTimes = frequencyInfo.popInfoMap.get(frequencyInfo.curFIndex).intValue();
                }
                hashMap.put("curFrequencyIndex", frequencyInfo.curFIndex);
                hashMap.put("curFrequencyPopTimes", Long.valueOf(popTimes));
                if (popRequest.getConfigItem().freq != null) {
                    // The remaining count is freqMaxCount minus shows so far. For example, a
                    // maximum of 3 with 1 show gives 2. The key is left out when the config has no
                    // freq rule.
                    hashMap.put("curFrequencyRemainPopTimes", Long.valueOf(popRequest.getConfigItem().freq.freqMaxCount - popTimes));
                }
                if (successCallback != null) {
                    successCallback.invoke(hashMap);
                }
            }
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getFrequencyInfo.success", TAG);
        } catch (Throwable e) {
            PopLayerLog.dealException("getFrequencyInfo.error.", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Returns the crowd pop-check response map as it is, with "data is null" on the failure
     * callback when the request holds none.
     */
    @WXModuleAnno
    public void getLocalCrowdReturn(Map<String, String> map, JSCallback successCallback, JSCallback failureCallback) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "20")) {
            incrementalChange.surgeon$dispatch("20", new Object[]{this, map, successCallback, failureCallback});
            return;
        }
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.getLocalCrowdReturn?params=%s", TAG, map);
        PopLayerWeexView rootView = findRootView();
        if (rootView == null) {
            if (failureCallback != null) {
                failureCallback.invoke(null);
            }
            return;
        }
        try {
            // A request-less view throws here, and the catch reports failure. Only a present
            // request with a null response takes the "data is null" branch.
            Map<String, Object> crowdPopCheckResponse = rootView.getPopRequest().getCrowdPopCheckResponse();
            if (crowdPopCheckResponse != null) {
                if (successCallback != null) {
                    successCallback.invoke(crowdPopCheckResponse);
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getLocalCrowdReturn.success", TAG);
            } else {
                if (failureCallback != null) {
                    failureCallback.invoke("data is null");
                }
                PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.getLocalCrowdReturn.error", TAG);
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("getLocalCrowdReturn.error.", e);
            if (failureCallback != null) {
                try {
                    failureCallback.invoke(null);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Forwards a JS log line to the view's console at info level. It has no callbacks, and nothing
     * reaches the console when no root view is found.
     */
    @WXModuleAnno
    public void consoleLog(String str) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "21")) {
            incrementalChange.surgeon$dispatch("21", new Object[]{this, str});
            return;
        }
        log("weexModuleInvoke.consoleLog");
        PopLayerLog.LogiTrack("weexJSBridge", "", "%s.consolelog?log=%s", TAG, str);
        PopLayerWeexView rootView = findRootView();
        if (rootView != null) {
            rootView.consoleLog(str, ConsoleLogger.Level.I);
            PopLayerLog.LogiTrack("weexJSBridge", rootView.getUUID(), "%s.consoleLog.success", TAG);
        }
    }

    /**
     * Resolves the hosting pop-layer view. It returns a view only when the module's Weex instance
     * is a PopLayerWXSDKInstance. Otherwise it returns whatever Utils.getObjectFromWeak yields for
     * mPopLayerRef, and callers treat null as failure.
     */
    private PopLayerWeexView findRootView() {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "22")) {
            // Dispatch may replace the lookup too, so every bridge method uses whatever view the
            // dispatch returns.
            return (PopLayerWeexView) incrementalChange.surgeon$dispatch("22", new Object[]{this});
        } else if (this.mWXSDKInstance == null) {
            return null;
        } else {
            // Any other kind of Weex instance yields null, so this module only acts inside
            // instances created for pop layers.
            return this.mWXSDKInstance instanceof PopLayerWXSDKInstance ? Utils.getObjectFromWeak(((PopLayerWXSDKInstance) this.mWXSDKInstance).mPopLayerRef) : null;
        }
    }
}
