/*
 * Shares one static map across the process, from scene name to whether that scene shows a popup.
 * Writers set or clear entries, and readers act only on entries that are true. Clearing one scene
 * stores false instead of removing the key, so the scene stays recorded until the whole map is
 * cleared.
 */
package com.alibaba.wireless.rehoboam.runtime;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹窗状态管理器
 * 
 * 用于维护场景和弹窗的状态信息，支持以下功能：
 * 1. 维护场景->弹窗状态的映射关系
 * 2. 提供状态查询接口：判断指定场景是否有弹窗正在展示
 */
public class PopupStatusManager {
    
    private static final String TAG = "PopupStatusManager";
    
    // 场景->弹窗状态映射
    // key: 场景名称
    // value: 是否有弹窗正在展示 (true表示有弹窗展示，false表示无弹窗展示)
    private static final Map<String, Boolean> scenePopupStatusMap = new ConcurrentHashMap<>();
    
    /**
     * 设置指定场景的弹窗状态
     * 
     * @param sceneName 场景名称
     * @param isShowing 是否有弹窗正在展示
     */
    public static void setScenePopupStatus(String sceneName, boolean isShowing) {
        // ConcurrentHashMap throws on a null key, and empty names are ignored here as well.
        if (sceneName == null || sceneName.isEmpty()) {
            return;
        }
        
        scenePopupStatusMap.put(sceneName, isShowing);
    }
    
    /**
     * 查询指定场景是否有弹窗正在展示
     * 
     * @param sceneName 场景名称
     * @return true表示有弹窗正在展示，false表示无弹窗展示或场景不存在
     */
    public static boolean isSceneShowingPopup(String sceneName) {
        if (sceneName == null || sceneName.isEmpty()) {
            return false;
        }
        
        Boolean status = scenePopupStatusMap.get(sceneName);
        // An unknown scene returns null from get and is reported as false.
        return status != null && status;
    }
    
    /**
     * 获取所有当前正在展示弹窗的场景列表
     * 
     * @return 正在展示弹窗的场景名称集合
     */
    public static Set<String> getShowingPopupScenes() {
        // A fresh set is built on each call, so callers may change it without touching the map.
        Set<String> showingScenes = new HashSet<>();
        
        for (Map.Entry<String, Boolean> entry : scenePopupStatusMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                showingScenes.add(entry.getKey());
            }
        }
        
        return showingScenes;
    }
    
    /**
     * 清除指定场景的弹窗状态
     * 
     * @param sceneName 场景名称
     */
    public static void clearScenePopupStatus(String sceneName) {
        if (sceneName != null && !sceneName.isEmpty()) {
            // The entry is set to false rather than removed, so getAllRecordedScenes still lists
            // this scene.
            scenePopupStatusMap.put(sceneName, false);
        }
    }
    
    /**
     * 清除所有场景的弹窗状态
     */
    public static void clearAllScenePopupStatus() {
        scenePopupStatusMap.clear();
    }
    
    /**
     * 获取所有已记录的场景名称
     * 
     * @return 场景名称集合
     */
    public static Set<String> getAllRecordedScenes() {
        // Includes scenes whose status is false, not only scenes that currently show a popup.
        return new HashSet<>(scenePopupStatusMap.keySet());
    }
    
    /**
     * 判断是否有任何场景正在展示弹窗
     * 
     * @return true表示有场景正在展示弹窗，false表示所有场景都没有弹窗展示
     */
    public static boolean hasAnyPopupShowing() {
        for (Boolean status : scenePopupStatusMap.values()) {
            if (status != null && status) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取当前正在展示弹窗的数量
     * 
     * @return 正在展示弹窗的场景数量
     */
    public static int getShowingPopupCount() {
        int count = 0;
        // For {A:true, B:false, C:true} this counts 2, the same size getShowingPopupScenes would
        // return.
        for (Boolean status : scenePopupStatusMap.values()) {
            if (status != null && status) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * 获取当前场景状态的快照（副本）
     * 
     * @return scenePopupStatusMap的快照副本
     */
    public static Map<String, Boolean> getPopupStatusSnapshot() {
        // Returns an independent copy, so later updates are not reflected in it and edits to it do
        // not reach the shared map.
        return new ConcurrentHashMap<>(scenePopupStatusMap);
    }
    
    // 私有构造函数，防止实例化
    private PopupStatusManager() {
        // 工具类，不允许实例化
    }
}
