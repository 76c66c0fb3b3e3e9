/*
 * Process-wide registry that maps an instance id to one ScrollManager, so every
 * MusNestedRecyclerView of an instance reads and writes the same nested-scroll state.
 * MUSRecyclerView registers a manager on first mount when none exists, and each list then looks it
 * up by id on every touch and scroll.
 */
package com.taobao.android.muise_sdk.widget.recycler;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;

public class InstanceScrollManager {

    private static InstanceScrollManager instance = null;
    private HashMap<Integer, ScrollManager> scrollMap;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public InstanceScrollManager() {
        scrollMap = new HashMap<Integer, ScrollManager>();
    }

    public static InstanceScrollManager getInstance() {
        if (instance == null) {
            synchronized (InstanceScrollManager.class) {
                if (instance == null) {
                    instance = new InstanceScrollManager();
                }
            }
        }
        return instance;
    }


    public void putScrollManager(int instanceId, ScrollManager scrollManager) {
        scrollMap.put(instanceId, scrollManager);
    }

    public void removeScrollManager(int instanceId) {
        scrollMap.remove(instanceId);
    }


    /**
     * Returns null for an id with no registered manager.
     */
    public ScrollManager getScrollManage(int instanceId) {
        return scrollMap.get(instanceId);
    }


    public boolean isContainsScrollManger(int instanceId) {
        return scrollMap.containsKey(instanceId);
    }


}
