/*
 * A process-wide registry of floating-video controllers, one per Context, keyed by the context's
 * hashCode in a LinkedHashMap that keeps insertion order. create either reuses and reconfigures
 * the controller already stored for a context or builds a new one. add, remove and getController
 * all work on that same key. allowShow decides whether a floating window may appear from the
 * overlay permission, the controller's options and whether a small video view is in small mode or
 * already showing.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import com.taobao.taolive.sdk.core.TBLiveRuntime;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/*
* 小窗管理类
* */
public final class FloatVideoViewManager {
    public static final String TAG = "FloatVideoViewManager";
    private static final FloatVideoViewManager sInstance = new FloatVideoViewManager();
    private final LinkedHashMap<Integer, FloatVideoController> mControllerMap = new LinkedHashMap<>();
    private String mFloatCover;

    public static FloatVideoViewManager getInstance() {
        return sInstance;
    }

    /**
     * A null context gives null. Otherwise the controller is stored again, and an existing key
     * keeps its original position in the map.
     */
    public FloatVideoController create(Context context, ViewGroup parent, Map<String, String> options) {
        FloatVideoController controller;
        if (context == null) {
            return null;
        }
        FloatVideoController sameController = getController(context);
        if (sameController != null) {
            controller = sameController;
            controller.setParent(parent);
            controller.setOptions(options);
        }else {
            controller = new FloatVideoController(context, parent, options);
        }
        add(context, controller);
        return controller;
    }

    public FloatVideoController getController(Context context) {
        return context == null || !mControllerMap.containsKey(Integer.valueOf(context.hashCode())) ? null : mControllerMap.get(Integer.valueOf(context.hashCode()));
    }

    public void dismissAll() {
        for (FloatVideoController ctl : mControllerMap.values()) {
            ctl.forceDismiss();
        }
    }

    /**
     * Walks the whole entry set because the map offers no direct access to its last entry, and an
     * empty map does nothing. Re-adding an existing key does not move it, so the target is the
     * controller whose context was most recently registered for the first time.
     */
    public void destroyLatest() {
        Map.Entry<Integer, FloatVideoController> target = null;
        Iterator<Map.Entry<Integer, FloatVideoController>> it = mControllerMap.entrySet().iterator();
        while (it.hasNext()) {
            target = it.next();
        }
        if (target != null) {
            target.getValue().forceDestroy();
        }
    }

    public void add(Context context, FloatVideoController controller) {
        if (context != null) {
            mControllerMap.put(context.hashCode(), controller);
        }
    }

    public void remove(Context context) {
        if (context != null) {
            mControllerMap.remove(context.hashCode());
        }
    }

    //是否可以显示小窗
    public boolean allowShow(Context context) {
        // On API 24 and above, a missing overlay permission makes this return true before any
        // controller or small-mode check.
        if (Build.VERSION.SDK_INT >= 24 && !Settings.canDrawOverlays(context)) {
            return true;
        }
        FloatVideoController controller = getController(context);
        if (controller != null) {
            Map<String, String> options = controller.getOptions();
            if (options != null) {
                // An ignoreLiveSmallMode value of true, in any case, allows showing whatever the
                // small-mode state. Scene wp checks only isInSmallMode instead of whether a small
                // view is showing.
                if ("true".equalsIgnoreCase(options.get("ignoreLiveSmallMode"))) {
                    return true;
                }
                if ("wp".equalsIgnoreCase(options.get("scene"))) {
                    return !isInSmallMode();
                }
            }
        }
        return !isSmallVideoViewShow();
    }

    public boolean isInSmallMode() {
        // Prefers the runtime's current video view manager when it holds a video view, and
        // otherwise falls back to the shared VideoViewManager. isSmallVideoViewShow makes the same
        // choice.
        AliVideoViewManager detailViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
        if (detailViewManager == null || detailViewManager.getTaoVideoView() == null) {
            return VideoViewManager.getInstance().inSmallMode();
        }
        return detailViewManager.inSmallMode();
    }

    public boolean isSmallVideoViewShow() {
        AliVideoViewManager detailViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
        if (detailViewManager == null || detailViewManager.getTaoVideoView() == null) {
            return VideoViewManager.getInstance().isSmallVideoViewShow();
        }
        return detailViewManager.isSmallVideoViewShow();
    }

    public void setFloatCover(String floatCover) {
        this.mFloatCover = floatCover;
    }

    public String getFloatCover() {
        return this.mFloatCover;
    }
}
