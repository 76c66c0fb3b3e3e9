/*
 * Abstract callback set for canvas events. It covers Java-side surface create, change and destroy,
 * plus native-side init, surface, frame, first-screen and destroy notifications. The EVENT_
 * constants are the event names nDispatchNativeEvent recognizes. It parses the extra string into a
 * CanvasCommonResult and calls the matching abstract method.
 */
package com.alipay.antgraphic;

import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Keep;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasCommonResult;

/**
 * 事件监听
 */
@Keep
abstract public class CanvasEventListener {
    /**
     * Matched exactly and case-sensitively in nDispatchNativeEvent, so any change here changes
     * which incoming name is recognized.
     */
    public static final String EVENT_CANVAS_INIT = "onCanvasInit";
    public static final String EVENT_CANVAS_SURFACE_AVAILABLE = "onCanvasSurfaceAvailable";
    public static final String EVENT_CANVAS_SURFACE_CHANGE = "onCanvasSurfaceChange";
    public static final String EVENT_CANVAS_SURFACE_DESTROY = "onCanvasSurfaceDestroy";
    public static final String EVENT_CANVAS_DESTROY = "onCanvasDestroy";
    public static final String EVENT_CANVAS_FRAME_UPDATE = "onCanvasFrameUpdate";
    public static final String EVENT_CANVAS_FIRST_SCREEN = "onCanvasFirstScreen";

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * java页面的surface被创建
     */
    public abstract void onSurfaceCreated(Surface surface, int pixelWidth, int displayH);

    /**
     * java页面的surface大小发生变化
     */
    public abstract void onSurfaceSizeChanged(Surface surface, int pixelWidth, int displayH);

    /**
     * java页面的surface被销毁
     */
    public abstract void onSurfaceDestroyed(Surface surface);

    /**
     * native层完成canvas创建和初始化
     */
    public abstract void onCanvasInit(CanvasCommonResult result);

    /**
     * native层上屏相关的Window可用
     */
    public abstract void onCanvasSurfaceAvailable(CanvasCommonResult result);

    /**
     * native层上屏相关的Window大小发生变化
     */
    public abstract void onCanvasSurfaceSizeChanged(int viewWidth, int viewHeight, CanvasCommonResult result);

    /**
     * native层上屏相关的Window被销毁
     */
    public abstract void onCanvasSurfaceDestroyed(CanvasCommonResult result);

    /**
     * Canvas在native层被销毁
     */
    public abstract void onCanvasDestroyed(CanvasCommonResult result);

    /**
     * native层帧更新
     */
    public abstract void onCanvasFrameUpdate(CanvasCommonResult result);

    /**
     * 首屏回调
     */
    public abstract void onCanvasFirstScreen(CanvasCommonResult result);

    /**
     * The extra string is parsed before the name is checked, so it is parsed even when no name
     * matches. Unknown names are then ignored without a callback.
     */
    public void nDispatchNativeEvent(String eventType, String extraString) {
        CanvasCommonResult result = CanvasCommonResult.parseFromNativeString(extraString);
        if (TextUtils.equals(eventType, EVENT_CANVAS_INIT)) {
            onCanvasInit(result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_SURFACE_AVAILABLE)) {
            onCanvasSurfaceAvailable(result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_SURFACE_CHANGE)) {
            // This event carries no size, so the callback always gets 0 and 0. An incoming
            // "onCanvasSurfaceChange" becomes onCanvasSurfaceSizeChanged(0, 0, result).
            onCanvasSurfaceSizeChanged(0, 0, result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_SURFACE_DESTROY)) {
            onCanvasSurfaceDestroyed(result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_DESTROY)) {
            onCanvasDestroyed(result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_FRAME_UPDATE)) {
            onCanvasFrameUpdate(result);
        } else if (TextUtils.equals(eventType, EVENT_CANVAS_FIRST_SCREEN)) {
            onCanvasFirstScreen(result);
        }
    }
}
