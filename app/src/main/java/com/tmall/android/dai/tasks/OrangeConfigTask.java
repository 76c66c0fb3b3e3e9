/*
 * Looks up one configuration value through OrangeConfig, using the task map's "group" entry as
 * namespace and its "key" entry as key, and returns it under "config"; a null task yields an empty
 * map.
 */
package com.tmall.android.dai.tasks;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.Task;

import java.util.HashMap;
import java.util.Map;

public class OrangeConfigTask implements Task {
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    @Override
    public Map<String, String> onTask(Map<String, String> task) {
        Map<String, String> ret = new HashMap<>();
        if(task == null){
            return ret;
        }
        String namespace = task.get("group");
        String key = task.get("key");
        // The null default means a missing entry still comes back, as a null value under "config".
        String value = OrangeConfig.getInstance().getConfig(namespace, key, null);
        ret.put("config", value);
        return ret;
    }
}
