/*
 * Measures the average frames per second for each key since that key's first call, which only
 * records the start time and returns 0.
 */
package com.taobao.gpuviewx.view.nativeview;

import java.util.HashMap;
import java.util.Map;

public class FPSUtil {
    private static Map<String, Frame> info = new HashMap<>();
    public static float fpsFor(String key) {
        if (!info.containsKey(key)) {
            info.put(key, new Frame());
            info.get(key).firstTime = System.currentTimeMillis();
            return 0f;
        } else {
            info.get(key).frames ++;
        }
        // For example, 60 counted frames after 2000 ms give 30 fps.
        return info.get(key).frames*1000f/(System.currentTimeMillis() - info.get(key).firstTime);
    }

    private static class Frame {
        long firstTime;
        int frames;
    }

}
