/*
 * Process-wide registry that sends config change events to subscribers, grouped by config file
 * name. register adds a subscriber under a file name and caches, per subscriber class name, a
 * reflective handle to that class's declared onConfigChange(ConfigEvent) method. post finds the
 * subscribers for the event's file name and invokes each one's cached method. The maps are
 * concurrent and the subscriber lists are copy-on-write, so posting while registering or
 * unregistering does not throw ConcurrentModificationException.
 */
package com.alibaba.mobileim.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCenter {

    private static final String TAG = "ConfigCenter";

    private static final String CONFIG_CHANGE_METHOD = "onConfigChange";

    /**
     * Keyed by file name; a subscriber registered twice under one file is listed twice and gets
     * each event twice.
     */
    private Map<String, CopyOnWriteArrayList<Object>> configSubscriber = new ConcurrentHashMap<>();
    /**
     * Keyed by class name, so all instances of a class share one Method; getDeclaredMethod finds
     * only methods declared on that exact class, not inherited ones.
     */
    private Map<String, Method> subscribeMethodCache = new ConcurrentHashMap<>();

    private static volatile ConfigCenter instance;

    static {
        ReportUtil.addClassCallTime(-945390756);
    }

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ConfigCenter.class) {
                if (instance == null) {
                    instance = new ConfigCenter();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // 订阅者
        Class<?> clazz = subscriber.getClass();
        // A file name's list is created the first time a subscriber registers under it.
        CopyOnWriteArrayList<Object> subs = configSubscriber.get(fileName);
        if (subs == null) {
            subs = new CopyOnWriteArrayList<>();
        }
        subs.add(subscriber);
        configSubscriber.put(fileName, subs);

        try {
            // If the method is missing, NoSuchMethodException is printed, the subscriber stays
            // listed, and post skips it because no Method is cached.
            Method method = clazz.getDeclaredMethod(CONFIG_CHANGE_METHOD, ConfigEvent.class);
            if (method == null) {
                throw new RuntimeException("必须增加一个名字为onConfigChange，参数为ConfigEvent的方法！");
            }
            method.setAccessible(true);
            subscribeMethodCache.put(clazz.getName(), method);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void unregister(@NonNull String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // Drops every subscriber of that file at once.
        configSubscriber.remove(fileName);
    }

    public void unregister(@NonNull Object subscriber) {
        unregister(subscriber, null);
    }

    public void unregister(@NonNull Object subscriber, @Nullable String fileName) {
        // A null or empty file name removes the subscriber from every file's list; emptied lists
        // stay in the map.
        if (TextUtils.isEmpty(fileName)) {
            for (Map.Entry<String, CopyOnWriteArrayList<Object>> entry : configSubscriber.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().remove(subscriber);
                }
            }
            return;
        }

        CopyOnWriteArrayList<Object> subs = configSubscriber.get(fileName);
        if (subs != null) {
            subs.remove(subscriber);
        }
    }

    public void post(ConfigEvent event) {

        // Events without a file name, or for a name with no subscribers, are ignored.
        String fileName = event.configFileName;
        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        CopyOnWriteArrayList<Object> subs = configSubscriber.get(fileName);
        if (subs == null) {
            return;
        }
        for (Object sub : subs) {
            // Subscribers with no cached method are skipped silently; an exception from one
            // handler is printed and delivery to the rest continues.
            Method method = subscribeMethodCache.get(sub.getClass().getName());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(sub, event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
