/*
 * Turns trace calls from native code into CanvasEvent objects handed to the subclass's trace
 * method. traceFromNative parses the JSON extra info into a map and copies the call's fields into
 * the event. It lifts canvasBizId, canvasBizType and canvasId out of that map when they are
 * present, then calls trace once per native call.
 */
package com.alipay.antgraphic.host;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasBizModel;
import com.alipay.antgraphic.misc.CanvasEvent;
import com.alipay.antgraphic.misc.CanvasUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTracer {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    protected long nativeHandle = nCreateTrace(this);

    public void traceFromNative(String type, String name, String content, String extraInfo) {
        Map<String, Object> extraInfoMap = parseExtraInfo(extraInfo);
        CanvasEvent event = new CanvasEvent();
        event.eventType = type;
        event.eventName = name;
        // Event code and event name both take the native name.
        event.eventCode = name;
        event.eventContent = content;
        event.extraInfo = extraInfoMap;
        CanvasBizModel canvasBiz = new CanvasBizModel();
        // canvasBiz is always non-null, even when neither biz key is present in the extra info.
        event.canvasBiz = canvasBiz;

        if (extraInfoMap.containsKey("canvasBizId")) {
            canvasBiz.canvasBizId = CanvasUtil.getMapStringValue(extraInfoMap, "canvasBizId");
        }

        if (extraInfoMap.containsKey("canvasBizType")) {
            canvasBiz.canvasBizType = CanvasUtil.getMapStringValue(extraInfoMap, "canvasBizType");
        }

        // Example: extraInfo {"canvasId":"c1"} gives event.canvasId "c1" and leaves both canvasBiz
        // fields unset.
        if (extraInfoMap.containsKey("canvasId")) {
            event.canvasId = CanvasUtil.getMapStringValue(extraInfoMap, "canvasId");
        }

        trace(event);
    }

    public abstract void trace(CanvasEvent canvasEvent);

    /**
     * Returns an empty map for null or empty text, for text that fails to parse (the exception is
     * dropped) and for a null parse result. Otherwise the parsed fastjson JSONObject itself serves
     * as the map.
     */
    private Map<String, Object> parseExtraInfo(String extraInfo) {
        Map<String, Object> extraInfoMap = new HashMap<>();
        try {
            if (TextUtils.isEmpty(extraInfo)) {
                return extraInfoMap;
            }
            JSONObject jsonObject = JSONObject.parseObject(extraInfo);
            if (jsonObject != null) {
                extraInfoMap = jsonObject;
            }
        } catch (Exception e) {
        }
        return extraInfoMap;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }


    private static native long nCreateTrace(Object objectInstance);

}
