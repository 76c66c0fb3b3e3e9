/*
 * Keeps a process-wide registry of FloatingWindowHelper objects keyed by tag. create adds a helper
 * only when the tag is new and its window was created, and the other calls look a helper up by tag
 * and skip unknown tags. Helpers remove their own entry when dismissed, and the app exit and
 * recover calls are passed to every registered helper.
 */
package com.taobao.android.dinamicx.devtools.floatview;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ConcurrentHashMap;

/**
 * description: 维护浮窗生命
 */
public class FloatingWindowManager {

    private static final ConcurrentHashMap<String, FloatingWindowHelper> windowMap = new ConcurrentHashMap<>();

    public static Iterable<String> getTags() {
        return windowMap.keySet();
    }

    public static void create(Context context, FloatConfig floatConfig) {
        // ConcurrentHashMap rejects null keys, so a null tag throws NullPointerException here.
        if (!windowMap.containsKey(floatConfig.floatTag)) {
            FloatingWindowHelper floatingWindowHelper = new FloatingWindowHelper(context, floatConfig);
            if (floatingWindowHelper.createWindow()) {
                windowMap.put(floatConfig.floatTag, floatingWindowHelper);
            }
        }
    }

    public static void dismiss(String tag) {
        if (windowMap.containsKey(tag)) {
            // The helper's remove calls back into remove below to drop this entry before detaching
            // its view.
            windowMap.get(tag).remove();
        }
    }

    public static void remove(String tag) {
        windowMap.remove(tag);
    }

    public static void visible(String tag, boolean visible) {
        if (windowMap.containsKey(tag)) {
            windowMap.get(tag).setVisible(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static FloatingWindowHelper getHelper(String tag) {
        if (windowMap.containsKey(tag)) {
            return windowMap.get(tag);
        }
        return null;
    }

    public static void whenAppExit() {
        for (FloatingWindowHelper value : windowMap.values()) {
            value.whenAppExit();
        }
    }

    public static void whenAppRecover() {
        for (FloatingWindowHelper value : windowMap.values()) {
            value.whenAppRecover();
        }
    }
}
