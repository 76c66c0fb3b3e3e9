/*
 * Keeps a static, key-indexed set of frame factories and builds one frame per registered factory
 * for a live video view. Factories are added, replaced by key, removed or cleared, then
 * getLiveVideoFrames calls each one with the same context and orientation.
 */
package com.alibaba.wireless.live.core;

import android.content.Context;

import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LiveFrameProvider {
    protected static ConcurrentHashMap<String, IFrameFactory> registry;

    public static void register(String key, IFrameFactory frameFactory) {
        if (registry == null) {
            registry = new ConcurrentHashMap<String, IFrameFactory>();
        }
        // Reusing a key replaces its earlier factory; a null key or factory makes
        // ConcurrentHashMap throw NullPointerException.
        registry.put(key, frameFactory);
    }

    public static void unregister(String key) {
        if (registry == null) {
            registry = new ConcurrentHashMap<String, IFrameFactory>();
        }
        registry.remove(key);
    }

    public static void clear() {
        if (registry == null) {
            registry = new ConcurrentHashMap<String, IFrameFactory>();
        }
        registry.clear();
    }

    public static List<IFrame> getLiveVideoFrames(Context context, boolean isLandScape) {
        List<IFrame> result = new ArrayList<IFrame>();
        if (registry != null) {
            // Frames follow the map's iteration order, not registration order; if nothing was ever
            // registered, the list comes back empty.
            for (IFrameFactory frameFactory : registry.values()) {
                result.add(frameFactory.createFrame(context, isLandScape));
            }
        }
        return result;
    }

    public interface IFrameFactory {
        IFrame createFrame(Context context, boolean isLandScape);
    }
}
