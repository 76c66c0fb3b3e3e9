// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Keeps the open point classes registered per channel type and the init progress open points; hands out, per account
// (identifier) and channel, one instance of each registered class that is of the asked type (null when there is none).
package com.taobao.message.datasdk.facade.openpoint;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataOpenPointManager {
    private static final String TAG = "DataOpenPointManager";
    private static final DataOpenPointManager INSTANCE = new DataOpenPointManager();

    private final List<IInitProgressOpenPoint> mInitProgressOpenPointInstance = new CopyOnWriteArrayList<>();
    private final Map<String, List<Class>> mOpenPointClasses = new ConcurrentHashMap<>();
    private final Map<String, IBaseSdkPoint> mInstances = new ConcurrentHashMap<>();

    public static DataOpenPointManager getInstance() { return INSTANCE; }

    public List<IInitProgressOpenPoint> getInitProgressOpenPointInstance() { return mInitProgressOpenPointInstance; }

    public void registerInitProgressOpenPoint(IInitProgressOpenPoint openPoint) {
        if (openPoint != null && !mInitProgressOpenPointInstance.contains(openPoint)) {
            mInitProgressOpenPointInstance.add(openPoint);
        }
    }

    /** Registers an open point class for a channel type. */
    public void registerOpenPoint(String channelType, Class pointClass) {
        if (channelType == null || pointClass == null) return;
        List<Class> classes = mOpenPointClasses.get(channelType);
        if (classes == null) {
            classes = new CopyOnWriteArrayList<>();
            mOpenPointClasses.put(channelType, classes);
        }
        if (!classes.contains(pointClass)) classes.add(pointClass);
    }

    /** The open points of the channel that are of the given type, one instance per account; null when none. */
    public List<IBaseSdkPoint> getOpenPointInstance(String identifier, String channelType, Class<?> type) {
        List<Class> classes = channelType == null ? null : mOpenPointClasses.get(channelType);
        if (classes == null) return null;
        List<IBaseSdkPoint> result = new ArrayList<>();
        for (Class pointClass : classes) {
            if (type != null && !type.isAssignableFrom(pointClass)) continue;
            String key = identifier + "|" + channelType + "|" + pointClass.getName();
            IBaseSdkPoint point = mInstances.get(key);
            if (point == null) {
                try {
                    Object made = pointClass.getDeclaredConstructor().newInstance();
                    if (!(made instanceof IBaseSdkPoint)) continue;
                    point = (IBaseSdkPoint) made;
                    mInstances.put(key, point);
                } catch (Exception e) {
                    Log.e(TAG, "cannot make open point " + pointClass.getName(), e);
                    continue;
                }
            }
            result.add(point);
        }
        return result.isEmpty() ? null : result;
    }
}
