// Stand-in for the UT user-tracking SDK class UTSceneTracker: named scenes that begin and end,
// each with the properties it carries. Kept in memory; endScene answers what the scene held.
package com.ut.mini;

import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class UTSceneTracker {
    private final Map<String, Map<String, String>> scenes = new HashMap<>();

    public synchronized void beginScene(String scene, Map<String, String> properties, Map<String, String> args) {
        Map<String, String> values = new HashMap<>();
        if (properties != null) {
            values.putAll(properties);
        }
        if (args != null) {
            values.putAll(args);
        }
        scenes.put(scene, values);
        Log.d("UTSceneTracker", "begin " + scene + " " + values);
    }

    public synchronized Map<String, String> endScene(String scene) {
        Map<String, String> values = scenes.remove(scene);
        Log.d("UTSceneTracker", "end " + scene);
        return values;
    }
}
