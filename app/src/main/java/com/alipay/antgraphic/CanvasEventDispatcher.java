/*
 * Keeps a list of CanvasEventListener objects with no duplicates and sends each surface or canvas
 * event to them in the order they were added. Add, remove, clear and every dispatch except
 * dispatchCanvasDestroyed hold eventLock. During those dispatches the listener callbacks run while
 * the lock is held. dispatchCanvasDestroyed instead copies the list under the lock and calls the
 * listeners outside it. Null listeners are ignored on add and remove.
 */
package com.alipay.antgraphic;

import android.view.Surface;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.antgraphic.misc.CanvasCommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件分发
 */
public class CanvasEventDispatcher {
    /**
     * Guards every read and write of eventListeners.
     */
    private final Object eventLock = new Object();
    private List<CanvasEventListener> eventListeners = new ArrayList<>();

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * 添加上屏事件监听，同一个listener，会自动去重，只回调一次
     */
    public void addEventListener(CanvasEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (eventLock) {
            // contains uses equals, so a listener added twice is kept once and gets each event
            // once.
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener);
            }
        }
    }

    public void removeEventListener(CanvasEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (eventLock) {
            // Removes the first equal entry. Removing a listener that was never added changes
            // nothing.
            eventListeners.remove(listener);
        }
    }

    /**
     * Empties the list under the lock, so later dispatches reach no one.
     */
    public void clearEventListeners() {
        synchronized (eventLock) {
            eventListeners.clear();
        }
    }

    public void dispatchSurfaceCreated(Surface surface, int width, int height) {
        synchronized (eventLock) {
            // Listeners are called in the order they were added, with eventLock held.
            for (CanvasEventListener listener : eventListeners) {
                listener.onSurfaceCreated(surface, width, height);
            }
        }
    }


    public void dispatchSurfaceChanged(Surface surface, int width, int height) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onSurfaceSizeChanged(surface, width, height);
            }
        }
    }

    public void dispatchSurfaceDestroyed(Surface surface) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onSurfaceDestroyed(surface);
            }
        }
    }

    public void dispatchCanvasInit(CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasInit(result);
            }
        }
    }

    public void dispatchCanvasSurfaceAvailable(CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasSurfaceAvailable(result);
            }
        }
    }

    /**
     * The width and height are passed through unchanged.
     */
    public void dispatchCanvasSurfaceSizeChanged(int width, int height, CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasSurfaceSizeChanged(width, height, result);
            }
        }
    }

    public void dispatchCanvasSurfaceDestroyed(CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasSurfaceDestroyed(result);
            }
        }
    }

    public void dispatchCanvasDestroyed(CanvasCommonResult result) {
        // The list is copied under the lock and the callbacks run outside it. A listener that adds
        // or removes listeners during onCanvasDestroyed therefore does not change who this pass
        // reaches.
        List<CanvasEventListener> listenersClone = null;
        synchronized (eventLock) {
            listenersClone = new ArrayList<>(eventListeners);
        }
        for (CanvasEventListener listener : listenersClone) {
            listener.onCanvasDestroyed(result);
        }
    }

    public void dispatchCanvasFrameUpdate(CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasFrameUpdate(result);
            }
        }
    }

    public void dispatchCanvasFirstScreen(CanvasCommonResult result) {
        synchronized (eventLock) {
            for (CanvasEventListener listener : eventListeners) {
                listener.onCanvasFirstScreen(result);
            }
        }
    }


}
