/*
 * Keeps a map from type strings to track controller classes and builds new controller instances by
 * type. register reads each class's runtime annotation to get its type key and may also record the
 * class as the fallback, so classes must be registered before createView can find them. createView
 * looks up the type, falls back to that default class, and calls its no-argument constructor.
 */
package com.alibaba.poplayer.sando;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.HashMap;

public class TCFactory {

    private Class<? extends ATrackController> mBaseItem;

    private final HashMap<String, Class<? extends ATrackController>> mStore = new HashMap<>();

    private TCFactory() {
    }

    public static TCFactory instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static TCFactory instance = new TCFactory();
    }

    public void register(Class<? extends ATrackController> clazz) {
        if (clazz == null) {
            throw new RuntimeException("class is null;");
        }

        TrackControllerInfo annotation = clazz.getAnnotation(TrackControllerInfo.class);
        if (annotation == null) {
            throw new RuntimeException("no annotation " + TrackControllerInfo.class.getName()
                    + " found for " + clazz);
        }

        // Duplicate types throw before anything is stored, so the first registration for a type is
        // kept.
        if (mStore.containsKey(annotation.type())) {
            throw new RuntimeException("type:" + annotation.type() + " already registered.");
        }

        mStore.put(annotation.type(), clazz);

        // A later class flagged as default replaces an earlier one as the fallback.
        if (annotation.isDefaultType()) {
            mBaseItem = clazz;
        }
    }

    public ATrackController createView(String type) {
        ATrackController returnView = null;

        Class<? extends ATrackController> trackControllerClazz = mStore.get(type);

        // fall back to the default type when the requested one is not registered
        if (trackControllerClazz == null && mBaseItem != null) {
            trackControllerClazz = mBaseItem;
        }

        if(trackControllerClazz == null) {
            PopLayerLog.Logi("%s create newInstance widh type:[%s] cann`t find out!", "TCFactory", type);
        }else {
            try {
                // Needs an accessible no-argument constructor; any failure is logged and null is
                // returned.
                returnView = trackControllerClazz.newInstance();
            } catch (Throwable e) {
                PopLayerLog.dealException("TCFactory.newInstance fail!", e);
            }
        }

        return returnView;
    }

}
