/*
 * Holds a static, lazily created list of app-bar state listeners shared by every
 * WNOnOffsetChangedListener, with add, remove, clear and emptiness checks. Null listeners are
 * ignored, and a listener added twice is stored as two entries.
 */
package com.alibaba.wireless.mellerel.uikit.scroll;

import java.util.ArrayList;
import java.util.List;

public class WNAppBarLayoutListenerManager {
    private WNAppBarLayoutListenerManager() {
    }

    /**
     * Null until the first add and reset to null by clear, so readers must check isEmpty before
     * iterating.
     */
    public static List<IWNAppBarLayoutStateListener> sAppBarLayoutStateListeners;

    /**
     * 添加状态监听器
     *
     * @param listener appbarlayout的状态监听器
     */
    public static void addAppBarLayoutStateListener(IWNAppBarLayoutStateListener listener) {
        if (listener == null) {
            return;
        }

        if (sAppBarLayoutStateListeners == null) {
            sAppBarLayoutStateListeners = new ArrayList<>();
        }
        sAppBarLayoutStateListeners.add(listener);
    }

    /**
     * 删除一个监听器
     *
     * @param listener 监听器
     */
    public static void removeAppBarLayoutStateListener(IWNAppBarLayoutStateListener listener) {
        if (listener == null) {
            return;
        }

        if (sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty()) {
            return;
        }

        if (sAppBarLayoutStateListeners.contains(listener)) {
            // Removes one occurrence only, so a listener added twice stays registered once.
            sAppBarLayoutStateListeners.remove(listener);
        }
    }

    /*
     *  清除所有有状态的监听器
     * */
    public static void clear() {
        if (sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty()) {
            return;
        }
        sAppBarLayoutStateListeners.clear();
        // Dropping the list means the next add creates a fresh one.
        sAppBarLayoutStateListeners = null;
    }

    public static boolean isEmpty() {
        return sAppBarLayoutStateListeners == null || sAppBarLayoutStateListeners.isEmpty();
    }
}
