/*
 * Static registry that maps section names to factories creating live-room frames;
 * getLiveVideoFrames builds one frame from each registered factory. The map is created lazily by
 * the first register, unregister or clear call. Registering a section name again replaces its
 * earlier factory.
 */
package com.alibaba.wireless.anchor.assistant.core;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

public class AsstAnchorFrameProvider {
    protected static ArrayMap<String, IFrameFactory> registry;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static void register(String section, IFrameFactory factory) {
        if (registry == null)
            registry = new ArrayMap<>();

        registry.put(section, factory);
    }

    public static void unregister(String section) {
        if (registry == null)
            registry = new ArrayMap<>();

        registry.remove(section);
    }

    public static void clear() {
        if (registry == null)
            registry = new ArrayMap<>();

        registry.clear();
    }
    public interface IFrameFactory {
        IFrame createFrame(Context context, boolean isLocal);
    }


    /**
     * Returns an empty list when nothing has been registered; otherwise one new frame per factory,
     * in the map's iteration order.
     */
    public static List<IFrame> getLiveVideoFrames(Context mContext, boolean isLocal) {
        List<IFrame> liveVideoFrames = new ArrayList<>();

        if (registry != null) {
            for (IFrameFactory factory : registry.values()) {
                liveVideoFrames.add(factory.createFrame(mContext, isLocal));
            }
        }

        return liveVideoFrames;
    }

}
