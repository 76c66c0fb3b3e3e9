/*
 * Holds the settings for one canvas and builds them from a loosely typed option map. fromMap first
 * writes defaults into the caller's map through formatCanvasOptions, then reads each key through
 * CanvasUtil's coercing getters, so an absent key keeps either the field initialiser or the
 * getter's own default. normalize then fills in a trace id, a canvas id and a size where these are
 * still empty or not positive. toStringArray flattens the result into a fixed-order array of
 * strings, and toString gives a one-line summary for logs.
 */
package com.alipay.antgraphic.misc;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.isolate.CanvasIsolate;

import java.util.Map;

public class CanvasOptions {
    /**
     * Set only from the canvas_isolate map entry in fromMap. getCanvasIsolateId, toString and
     * toStringArray read its id.
     */
    public CanvasIsolate canvasIsolate;

    /**
     * Created with each instance, so fromMap can write the biz type and id into it without a null
     * check.
     */
    public CanvasBizModel canvasBiz = new CanvasBizModel();

    // BasicInfo
    public String canvasId;
    public String canvasIdPrefix;

    // evaluated canvasOptions
    public String extraInfo;
    /**
     * A width or height of zero or below is replaced by 300 x 150 in normalize.
     */
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public boolean offscreen = false;
    public int backgroundColor = 0;
    public boolean asyncRender = true;
    public boolean noUseGLSharedContext = false;
    public boolean preserveBackBuffer = false;
    public boolean enableMsaa = true;
    public boolean notifySurfaceUpdate = false;
    public float devicePixelRatio = 1.0f;
    public String shaderCachePath;
    public String renderScene;
    public String traceId;
    public boolean degrade = false;
    public boolean enableTextureViewCanvasUpdate = true;
    public boolean postInvalidateAfterLayerUpdate = false;
    public boolean syncCanvasFrameVsync = true;

    public boolean enableJsiBinding = false;
    public boolean gameMode = false;

    /**
     * fromMap reads none of the ag_ flags, noUseGLSharedContext or skiaEnableSoftwareRender. They
     * keep these values unless set directly, and they still reach the output of toStringArray.
     */
    public boolean ag_onlyClearColor2D = false;
    public boolean ag_enableSurfaceLess = false;

    public boolean ag_noEglTerminate = false;
    public boolean ag_forceFallbackPbSurface = false;
    public boolean enableCanvasReuse = false;
    public boolean autoDestroyIsolate = true;
    public boolean instructionReplay = true;

    public boolean ag_modify_point1 = false;
    public boolean ag_modify_point2 = false;

    public boolean enableMemoryDump = false;
    public String canvasBackend = "gcanvas";
    public boolean skiaEnableSoftwareRender = false;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Returns "" rather than null when no isolate is attached, so toString can call it without a
     * null check.
     */
    public String getCanvasIsolateId() {
        if (canvasIsolate != null) {
            return canvasIsolate.getId();
        }
        return "";
    }

    /**
     * Writes the defaults into the map itself, so the caller's map changes and must be mutable.
     * sessionId and canvasId are also replaced when they hold a non-String or an empty string; the
     * other keys are replaced only when absent or null.
     */
    private static void formatCanvasOptions(Map<String, Object> canvasOption) {
        CanvasUtil.setMapStringValueIfUnset(canvasOption, "sessionId", "DefaultCanvasSession");
        CanvasUtil.setMapStringValueIfUnset(canvasOption, "canvasId", "DefaultCanvas");
        CanvasUtil.setMapValueIfUnset(canvasOption, "extraInfo", "");
        CanvasUtil.setMapValueIfUnset(canvasOption, "canvasIdPrefix", "");
        CanvasUtil.setMapValueIfUnset(canvasOption, "shaderCachePath", "");
        CanvasUtil.setMapValueIfUnset(canvasOption, "renderScene", "native");
        CanvasUtil.setMapValueIfUnset(canvasOption, "traceId", "");
        CanvasUtil.setMapValueIfUnset(canvasOption, "canvasBizId", "");
        CanvasUtil.setMapValueIfUnset(canvasOption, "canvasBackend", "gcanvas");
    }

    public static CanvasOptions fromMap(Map<String, Object> param) {
        // Must run before the reads below because it guarantees the string keys are present. For
        // example, a map without canvasBackend yields "gcanvas" here rather than "".
        formatCanvasOptions(param);
        CanvasOptions co = new CanvasOptions();
        co.canvasId = CanvasUtil.getMapStringValue(param, "canvasId");
        co.canvasIdPrefix = CanvasUtil.getMapStringValue(param, "canvasIdPrefix");
        co.backgroundColor = CanvasUtil.getMapIntValue(param, "backgroundColor");
        co.canvasWidth = CanvasUtil.getMapIntValue(param, "canvasWidth", co.canvasWidth);
        co.canvasHeight = CanvasUtil.getMapIntValue(param, "canvasHeight", co.canvasHeight);
        co.offscreen = CanvasUtil.getMapBooleanValue(param, "isOffscreen", co.offscreen);
        co.asyncRender = CanvasUtil.getMapBooleanValue(param, "asyncRender", co.asyncRender);
        co.preserveBackBuffer = CanvasUtil.getMapBooleanValue(param, "preserveBackBuffer", co.preserveBackBuffer);
        co.enableMsaa = CanvasUtil.getMapBooleanValue(param, "enableMsaa", co.enableMsaa);
        co.notifySurfaceUpdate = CanvasUtil.getMapBooleanValue(param, "notifySurfaceUpdate", co.notifySurfaceUpdate);
        // getMapFloatValue takes no default, so an absent devicePixelRatio gives 0.0 here, not the
        // field's initial 1.0.
        co.devicePixelRatio = CanvasUtil.getMapFloatValue(param, "devicePixelRatio");
        co.shaderCachePath = CanvasUtil.getMapStringValue(param, "shaderCachePath");
        co.renderScene = CanvasUtil.getMapStringValue(param, "renderScene");
        co.extraInfo = CanvasUtil.getMapStringValue(param, "extraInfo");
        co.traceId = CanvasUtil.getMapStringValue(param, "traceId");
        co.degrade = CanvasUtil.getMapBooleanValue(param, "degrade", co.degrade);
        co.canvasBiz.canvasBizType = CanvasUtil.getMapStringValue(param, "canvasBizType");
        co.canvasBiz.canvasBizId = CanvasUtil.getMapStringValue(param, "canvasBizId");
        co.enableMemoryDump = CanvasUtil.getMapBooleanValue(param, "enableMemoryDump", co.enableMemoryDump);

        co.enableTextureViewCanvasUpdate = CanvasUtil.getMapBooleanValue(param, "enableTextureViewCanvasUpdate", co.enableTextureViewCanvasUpdate);
        co.postInvalidateAfterLayerUpdate = CanvasUtil.getMapBooleanValue(param, "postInvalidateAfterLayerUpdate", co.postInvalidateAfterLayerUpdate);
        // Reads the key spelled syncCanvasFameVsync, so a map that uses the key
        // syncCanvasFrameVsync leaves the default of true.
        co.syncCanvasFrameVsync = CanvasUtil.getMapBooleanValue(param, "syncCanvasFameVsync", co.syncCanvasFrameVsync);

        co.enableJsiBinding = CanvasUtil.getMapBooleanValue(param, "enable_jsi_binding", co.enableJsiBinding);
        co.gameMode = CanvasUtil.getMapBooleanValue(param, "gameMode", co.gameMode);
        co.canvasBackend = CanvasUtil.getMapStringValue(param, "canvasBackend");
        co.enableCanvasReuse = CanvasUtil.getMapBooleanValue(param, "enableCanvasReuse", false);
        co.autoDestroyIsolate = CanvasUtil.getMapBooleanValue(param, "autoDestroyIsolate", true);
        co.instructionReplay = CanvasUtil.getMapBooleanValue(param, "instructionReplay", true);

        // isMapKeyValid accepts a key that is present but holds null, which is why the value is
        // checked again. A non-null value that is not a CanvasIsolate throws ClassCastException at
        // the cast.
        if (CanvasUtil.isMapKeyValid(param, "canvas_isolate")) {
            Object isolate = param.get("canvas_isolate");
            if (isolate != null) {
                CanvasIsolate canvasIsolate = (CanvasIsolate) isolate;
                co.canvasIsolate = canvasIsolate;
            }
        }
        return co;
    }

    /**
     * Fills an empty traceId with a freshly generated id, and an empty canvasId with "canvas_"
     * plus this object's hash code. It also replaces sizes that are not positive: for example,
     * width 0 and height -1 become 300 and 150. Fields that are already set are left unchanged.
     */
    public void normalize() {
        if (TextUtils.isEmpty(this.traceId)) {
            this.traceId = CanvasUtil.generateTraceId();
        }

        // check canvasId
        if (TextUtils.isEmpty(this.canvasId)) {
            this.canvasId = "canvas_" + hashCode();
        }

        // check canvasWidth
        if (this.canvasWidth <= 0) {
            this.canvasWidth = 300;
        }

        // check canvasHeight
        if (this.canvasHeight <= 0) {
            this.canvasHeight = 150;
        }
    }

    /**
     * Requires canvasIsolate to be non-null, because its id is read without a check. Each of the
     * 32 values is identified only by its index, so inserting or reordering an entry shifts every
     * later one. Booleans, numbers and the backend go through CanvasUtil.toStr, while string
     * fields go in unconverted, so any that were never set stay null.
     */
    public static String[] toStringArray(CanvasOptions op) {
        return new String[]{
                op.canvasIsolate.getId(),
                op.canvasId,
                CanvasUtil.toStr(op.asyncRender),
                CanvasUtil.toStr(op.preserveBackBuffer),
                CanvasUtil.toStr(op.enableMsaa),
                CanvasUtil.toStr(op.offscreen),
                CanvasUtil.toStr(op.canvasWidth),
                CanvasUtil.toStr(op.canvasHeight),
                op.extraInfo,
                CanvasUtil.toStr(op.devicePixelRatio),
                op.canvasIdPrefix,
                CanvasUtil.toStr(op.backgroundColor),
                CanvasUtil.toStr(op.notifySurfaceUpdate),
                op.shaderCachePath,
                op.traceId,
                CanvasUtil.toStr(op.degrade),
                op.canvasBiz.canvasBizId,
                CanvasUtil.toStr(op.enableJsiBinding),
                CanvasUtil.toStr(op.gameMode),
                CanvasUtil.toStr(op.canvasBackend),
                CanvasUtil.toStr(op.skiaEnableSoftwareRender),
                op.canvasBiz.canvasBizType,
                CanvasUtil.toStr(op.noUseGLSharedContext),
                CanvasUtil.toStr(op.ag_onlyClearColor2D),
                CanvasUtil.toStr(op.ag_enableSurfaceLess),
                CanvasUtil.toStr(op.ag_noEglTerminate),
                CanvasUtil.toStr(op.ag_forceFallbackPbSurface),
                CanvasUtil.toStr(op.ag_modify_point1),
                CanvasUtil.toStr(op.ag_modify_point2),
                CanvasUtil.toStr(op.enableCanvasReuse),
                CanvasUtil.toStr(op.autoDestroyIsolate),
                CanvasUtil.toStr(op.instructionReplay)
        };
    }

    /**
     * The sessionId label shows the isolate id. The #%s prefix is this object's hash code, the
     * same number normalize may have appended to canvasId.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        return String.format("CanvasOptions(#%s){traceId=%s,bizType=%s,bizId=%s,sessionId=%s,canvasId=%s,canvasIdPrefix=%s," +
                        "canvasWidth=%d,canvasHeight=%d,offscreen=%b,backgroundColor=%d,devicePixelRatio=%f," +
                        "asyncRender=%b,preserveBB=%b,msaa=%b,extraInfo=%s,degrade=%b,backend=%s}", this.hashCode(),
                traceId, canvasBiz.canvasBizType, canvasBiz.canvasBizId, getCanvasIsolateId(), canvasId, canvasIdPrefix,
                canvasWidth, canvasHeight, offscreen, backgroundColor,
                devicePixelRatio, asyncRender, preserveBackBuffer, enableMsaa,
                extraInfo, degrade, canvasBackend);
    }
}
