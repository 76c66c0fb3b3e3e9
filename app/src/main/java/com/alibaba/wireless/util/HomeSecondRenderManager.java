package com.alibaba.wireless.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeSecondRenderManager {
    /**
     * A copy-on-write list lets listeners remove themselves while being notified.
     */
    private final List<HomeSecondRenderListener> listenerMap = new CopyOnWriteArrayList<HomeSecondRenderListener>();
    private volatile boolean isHomeSecondRender = false;

    private HomeSecondRenderManager() {

    }

    private static class SingletonHolder {
        private static final HomeSecondRenderManager INSTANCE = new HomeSecondRenderManager();
    }

    public static HomeSecondRenderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * After the event has fired, late listeners are called at once and are not stored.
     */
    public void addListener(final HomeSecondRenderListener listener) {
        if (isHomeSecondRender) {
            listener.onHomeSecondRender();
        } else {
            listenerMap.add(listener);
            if (isHomeSecondRender && listenerMap.remove(listener)) {
                listener.onHomeSecondRender();
            }
        }
    }

    public void removeListener(final HomeSecondRenderListener listener) {
        listenerMap.remove(listener);
    }

    /**
     * Fires only once. The flag is set first, so a listener added during dispatch runs directly.
     * Each stored listener is removed before it is called, so none is lost or called twice.
     */
    public void onHomeSecondRender() {
        if (isHomeSecondRender) {
            return;
        }
        isHomeSecondRender = true;
        for (HomeSecondRenderListener listener : listenerMap) {
            if (listenerMap.remove(listener)) {
                listener.onHomeSecondRender();
            }
        }
    }

    public boolean isHomeSecondRender() {
        return isHomeSecondRender;
    }
}
