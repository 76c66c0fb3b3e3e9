/*
 * Reads full-trace commands from a JSON object with "action", "scene" and "stage" keys and turns
 * them into Falco business spans and stages. A start needs action "start" plus a non-empty scene;
 * a finish needs only action "finish". Missing keys or a null object read as null through
 * JsonUtil, so the checks return false and the builders return null.
 */
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoSpan;
import com.taobao.analysis.v3.FalcoStage;
import com.taobao.analysis.v3.FalcoTracer;

public class AKFullTraceUtil {

    private static final String SCENE = "scene";
    private static final String ACTION = "action";
    private static final String STAGE = "stage";

    /**
     * 是否以FT的方式Start
     */
    public static boolean isStartSpanWithFTData(JSONObject data) {
        // Example: {"action":"start","scene":"x"} gives true, while the same object without a
        // scene gives false.
        return isStartWithFTData(data) && !TextUtils.isEmpty(JsonUtil.getString(data, SCENE, null));
    }

    /**
     * 是否以FT的方式Finish
     */
    public static boolean isFinishSpanWithFTData(JSONObject data) {
        return isFinishWithFTData(data);
    }

    @Deprecated
    public static boolean isStartWithFTData(JSONObject data) {
        return "start".equals(JsonUtil.getString(data, ACTION, null));
    }
    @Deprecated
    public static boolean isFinishWithFTData(JSONObject data) {
        return "finish".equals(JsonUtil.getString(data, ACTION, null));
    }

    public static FalcoBusinessSpan buildSpanWithBizType(String bizType, JSONObject data) {
        String scene = JsonUtil.getString(data, SCENE, null);
        // Applies the same start test as isStartSpanWithFTData and also requires a non-empty
        // bizType. bizType becomes the span's first name argument and scene the second.
        if (!TextUtils.isEmpty(scene) && !TextUtils.isEmpty(bizType) && isStartWithFTData(data)) {
            FalcoTracer tracer = FalcoGlobalTracer.get();
            // When no global tracer is registered, no span is built, and null is returned just as
            // for an invalid request.
            if (tracer == null) {
                return null;
            }
            return tracer.buildSpan(bizType, scene).startBusinessSpan();
        }
        return null;
    }

    /**
     * 当FTData中包含stage时，用于生成stage
     */
    public static boolean isStartStageWithFTData(JSONObject data) {
        return !TextUtils.isEmpty(JsonUtil.getString(data, STAGE, null));
    }

    /**
     * The stage is created on the given span under the name held in "stage"; a null span or an
     * empty stage yields null.
     */
    public static FalcoStage buildStageWithSpan(FalcoSpan span, JSONObject data) {
        if (span != null && isStartStageWithFTData(data)) {
            return span.customStage(JsonUtil.getString(data, STAGE, null));
        }
        return null;
    }

}
