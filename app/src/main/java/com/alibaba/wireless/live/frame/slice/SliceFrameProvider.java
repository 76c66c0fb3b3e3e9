/*
 * Keeps a static key-to-factory registry that is created on first use and builds one frame per
 * registered factory when asked. Register, unregister and clear all create the map first, while
 * getSliceFrames only reads it and returns an empty list if nothing was ever registered.
 */
package com.alibaba.wireless.live.frame.slice;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.IFrame;

import java.util.ArrayList;
import java.util.List;

public class SliceFrameProvider {
    public interface IFrameFactory{
        IFrame createFrame(Context context, boolean isSmall);
    }

    protected static ArrayMap<String, LiveFrameProvider.IFrameFactory> registry = null;
    public static void register(String key, LiveFrameProvider.IFrameFactory factory){
        if (registry == null){
            registry = new ArrayMap<>();
        }
        // Registering a key that is already present replaces its factory.
        registry.put(key,factory);
    }

    public static void unregister(String key){
        if (registry == null){
            registry = new ArrayMap<>();
        }
        registry.remove(key);
    }

    public static void clear(){
        if (registry == null){
            registry = new ArrayMap<>();
        }

        registry.clear();
    }

    public static List<IFrame> getSliceFrames(Context context,boolean isSmall){
        List<IFrame> frames = new ArrayList<>();
        if (registry!=null){
            // Frames come out in the map's iteration order, which is not necessarily the order of
            // registration.
            for (LiveFrameProvider.IFrameFactory factory : registry.values()){
                frames.add(factory.createFrame(context, isSmall));
            }
        }
        return frames;
    }
}
