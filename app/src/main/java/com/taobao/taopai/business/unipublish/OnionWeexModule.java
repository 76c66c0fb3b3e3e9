/*
 * Bridges Weex script calls to native listeners: script-side calls to closeFloat or
 * setSelectedItems are turned into an integer command plus payload and broadcast to every
 * registered OnWeexCallback. The listener list is static, so it is shared by all instances of this
 * module, and each access is guarded by the same LOCK. Listeners must register before the Weex
 * page calls in and should remove themselves afterwards, or they keep receiving commands.
 */
package com.taobao.taopai.business.unipublish;

import com.taobao.taopai.business.weex.TaopaiWeexModule;
import com.taobao.weex.annotation.JSMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 该类是洋葱容器里 weex使用的hook类
 */
@Deprecated
public class OnionWeexModule extends TaopaiWeexModule {
    public static final int KEY_CLOSE_FLOAT = 10000;
    public static final int KEY_SELECT_ITEMS = 10001;

    /**
     * A zero-length array used only as a monitor object for the static listener list.
     */
    private static final byte[] LOCK = new byte[0];
    private static List<OnWeexCallback> sWeexCallback = new ArrayList<>();

    public static void addWeexCallback(OnWeexCallback callback){
        synchronized (LOCK){
            sWeexCallback.add(callback);
        }
    }

    public static void removeWeexCallback(OnWeexCallback callback){
        synchronized (LOCK){
            sWeexCallback.remove(callback);
        }
    }

    /**
     * Runs on the UI thread per the Weex annotation and sends KEY_CLOSE_FLOAT with a null payload.
     */
    @JSMethod(uiThread = true)
    public void closeFloat() {
        synchronized (LOCK) {
            // Iterates over a copy, so a listener may remove itself from inside this loop.
            for (OnWeexCallback callback : new ArrayList<>(sWeexCallback)) {
                callback.onWeexCall(KEY_CLOSE_FLOAT, null);
            }
        }
    }

    /**
     * Runs off the UI thread, so listeners get KEY_SELECT_ITEMS with the script's raw list of maps
     * on a background thread.
     */
    @JSMethod(uiThread = false)
    public void setSelectedItems(ArrayList<Map<String, String>> selectedItems) {
        synchronized (LOCK) {
            for (OnWeexCallback callback : sWeexCallback) {
                callback.onWeexCall(KEY_SELECT_ITEMS, selectedItems);
            }
        }
    }


    public interface OnWeexCallback {
        void onWeexCall(int cmd, Object result);
    }
}
