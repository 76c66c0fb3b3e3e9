/*
 * Receives trace events from the canvas library (CanvasBooter registers it) and forwards them as
 * alarms to the app-monitor proxy under the name GCanvasTriver. A map with a non-empty eventName
 * counts as a GPU event. Its message is sent as the alarm text, and the app id comes from the JSON
 * in extraInfo. Any other map counts as a canvas exception: its eventId becomes the error code,
 * and its extParam entries are flattened into the text. Both paths send the app id as app_id
 * inside a JSON argument.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.canvas.plugin.CanvasTracePlugin;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class ExceptionTraceImpl implements CanvasTracePlugin {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    public static final String TRIVER_CANVAS_MOINTORPOINT_EXCEPTION = "exception";

    public static final String APPID = "appId";

    @Override
    public void trace(Map<String, Object> stringObjectMap) {
        // The whole event map is logged before it is dispatched.
        TinyLogUtils.i(String.format("[CanvasTracePlugin]:%s", stringObjectMap));
        String eventName = CanvasUtil.getMapStringValue(stringObjectMap, "eventName");
        if (!TextUtils.isEmpty(eventName)) {
            traceGPUException(stringObjectMap, eventName);
        } else {
            traceTriverException(stringObjectMap);
        }
    }

    private void traceGPUException(Map<String, Object> stringObjectMap, String eventName) {
        String message = CanvasUtil.getMapStringValue(stringObjectMap, "message");
        String extraInfo = CanvasUtil.getMapStringValue(stringObjectMap, "extraInfo");
        Map<String, String> extraInfoMap = parseAppInfo(extraInfo);
        String appId = "";
        // If extraInfo held an appId key, its value is used (a null value stays null); otherwise
        // app_id is sent as an empty string.
        if (extraInfoMap.containsKey(APPID)) {
            Object appIdValue = ((Map) extraInfoMap).get(APPID);
            appId = appIdValue == null ? null : appIdValue.toString();
            extraInfoMap.remove(APPID);
        } else {
            appId = "";
        }

        JSONObject arg = new JSONObject();
        arg.put("app_id", appId);

        // GL_INFO events are sent with code 100722; every other named event uses 102015.
        String errCode = "102015";

        if (eventName.equals("GL_INFO")) {
            errCode = "100722";
        }

        ITriverAppMonitorProxy alarmProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        alarmProxy.trackAlarm(false, "GCanvasTriver", TRIVER_CANVAS_MOINTORPOINT_EXCEPTION, errCode, message,
            arg.toJSONString());
    }

    private void traceTriverException(Map<String, Object> stringObjectMap) {
        String appId = CanvasUtil.getMapStringValue(stringObjectMap, APPID);
        String eventId = CanvasUtil.getMapStringValue(stringObjectMap, "eventId");
        Map<String, Object> extParam = (Map<String, Object>) stringObjectMap.get("extParam");
        JSONObject arg = new JSONObject();
        arg.put("app_id", appId);
        StringBuilder extStr = new StringBuilder();
        if (extParam != null) {
            // Each entry is appended as a "key-value" line, and the length is checked after
            // appending, so the text can pass 100 characters by one entry: with a 90-character
            // first line and a 20-character second line, both are kept (110 characters) and the
            // loop stops.
            for (Map.Entry<String, Object> item : extParam.entrySet()) {
                extStr.append(item.getKey());
                extStr.append("-");
                extStr.append(item.getValue().toString());
                extStr.append("\n");
                if (extStr.length() > 100) {
                    break;
                }
            }
        }
        ITriverAppMonitorProxy alarmProxy = RVProxy.get(ITriverAppMonitorProxy.class);
        alarmProxy.trackAlarm(false, "GCanvasTriver", TRIVER_CANVAS_MOINTORPOINT_EXCEPTION, eventId, extStr.toString(),
            arg.toJSONString());
    }

    /**
     * Returns an empty map for empty input or unparsable JSON, logging the parse error; otherwise
     * it returns the parsed JSONObject itself, viewed as a Map through a raw cast.
     */
    private Map<String, String> parseAppInfo(String str) {
        Map<String, String> result = new HashMap<>();
        try {
            if (TextUtils.isEmpty(str)) {
                return result;
            }
            JSONObject jsonObject = JSONObject.parseObject(str);
            if (jsonObject != null) {
                return (Map) jsonObject;
            }
        } catch (Exception e) {
            TinyLogUtils.w("Canvas:Tiny", e);
        }
        return result;
    }
}
