/*
 * Process-wide registry of named factories that build IFrame instances on demand. Factories are
 * added by name, and getLiveVideoFrames asks every registered factory for a new frame each time it
 * is called.
 */
package com.alibaba.wireless.anchor.core;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

public class AnchorFrameProvider {
    public interface IFrameFactory {
        IFrame createFrame(Context context, boolean landScape);
    }

    /**
     * Created lazily by the first register, unregister or clear call, and null until then.
     */
    protected static ArrayMap<String, IFrameFactory> registry;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * 注册IFrame的provider
     *
     * @param name 唯一标志符
     * @param factory 注册的IFrame的Provider
     */
    public static void register(String name, IFrameFactory factory) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        // Registering an existing name replaces the earlier factory.
        registry.put(name, factory);
    }

    public static void unregister(String name) {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.remove(name);
    }

    public static void clear() {
        if (registry == null) {
            registry = new ArrayMap<>();
        }
        registry.clear();
    }

    public static List<IFrame> getLiveVideoFrames(Context context, boolean landScape) {
        List<IFrame> frames = new ArrayList<IFrame>();
        // Before any registration the list is empty; otherwise it holds one fresh frame per
        // factory, so six names give six new frames on every call.
        if (registry != null) {
            for (IFrameFactory iFrameFactory : registry.values()) {
                frames.add(iFrameFactory.createFrame(context, landScape));
            }
        }
        return frames;
    }
}
