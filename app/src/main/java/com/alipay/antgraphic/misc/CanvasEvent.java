/*
 * Describes one canvas event as public fields: name, type, code, content, canvas id, business
 * model and extra info. Constants give names such as canvas:fps and the types info, perf and
 * error.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class CanvasEvent {
    public static final String EVENT_NAME_PERF_CANVAS_FPS = "canvas:fps";
    public static final String EVENT_NAME_PERF_CANVAS_STARTUP = "canvas:startup";
    public static final String EVENT_NAME_PERF_CANVAS_MEMORY = "canvas:memory";
    public static final String EVENT_NAME_INFO_CANVAS_CREATE = "canvas:create";
    public static final String EVENT_TYPE_INFO = "info";
    public static final String EVENT_TYPE_PERF = "perf";
    public static final String EVENT_TYPE_ERROR = "error";
    /**
     * Spelled extra_info with an underscore, unlike the extraInfo key in AGConstant.
     */
    public static final String EVENT_INNER_EXTRAINFO_LEGACY = "extra_info";


    public String eventName;
    public String eventType;
    public String eventCode;
    public String eventContent;
    public String canvasId;
    public CanvasBizModel canvasBiz;

    public Map<String, Object> extraInfo;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }
}
