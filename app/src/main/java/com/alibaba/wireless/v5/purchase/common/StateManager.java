/*
 * Keeps per-page UI state keyed by page class name: fold and edit flags stored as booleans in two
 * Bundles, and one EventBus per page created on first request. One shared instance is reached
 * through instance(), and flags never set read as false.
 */
package com.alibaba.wireless.v5.purchase.common;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class StateManager {

    /**
     * Separate Bundles keep the fold and edit flags for the same class name from overwriting each
     * other.
     */
    private Bundle foldStateMap = new Bundle();
    private Bundle editStateMap = new Bundle();

    private Map<String, EventBus> eventBusMap = new HashMap<String, EventBus>();

    private static StateManager manager;

    public StateManager() {
    }

    public static StateManager instance() {
        if (manager == null) {
            manager = new StateManager();
        }
        return manager;
    }


    /**
     * 根据页面class名称来存储页面的层级折叠状态
     *
     * @param className 当前的Fragment的class名称
     * @param expand    折叠状态
     */
    public void setFoldState(String className, boolean expand) {
        foldStateMap.putBoolean(className, expand);
    }

    /**
     * 获取页面的层级折叠状态
     *
     * @param className 当前className
     * @return 存储的折叠状态，未存储时为false
     */
    public boolean getFoldState(String className) {
        return foldStateMap.getBoolean(className, false);
    }


    public void setEditState(String className, boolean expand) {
        editStateMap.putBoolean(className, expand);
    }

    public boolean getEditState(String className) {
        return editStateMap.getBoolean(className, false);
    }

    /**
     * Creates and caches a bus per class name on first use, so every caller using the same name
     * shares one bus and its subscribers.
     */
    public EventBus getEventBus(String className){
        EventBus eventBus = eventBusMap.get(className);
        if(eventBus == null){
            eventBus = new EventBus();
            eventBusMap.put(className,eventBus);
        }
        return eventBus;
    }

}
