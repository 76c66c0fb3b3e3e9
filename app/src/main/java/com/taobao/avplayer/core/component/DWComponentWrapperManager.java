/*
 * Keeps one shared DWComponentPair reachable from three different component instances, one for
 * each screen state (normal, portrait full screen, landscape full screen), because the same
 * component can appear in all three layouts. put registers a pair under its three instances at
 * once. getComponent picks the map for the source state, finds the pair by instance and asks it
 * for the component of the destination state. The remove methods drop single entries, and destroy
 * empties all three maps.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWVideoScreenType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 组件管理者或者容器。
 *
 * 一个对象的某个组件有可能分别在三个屏幕状态下的布局中重复出现。
 * 重新缓存，重新布局时，找到对应的组件对象。
 */
public class DWComponentWrapperManager {
    private Map<IDWComponentInstance,DWComponentPair> normalScreenMap = new HashMap<>();
    private Map<IDWComponentInstance,DWComponentPair> landscapeFullScreenMap = new HashMap<>();
    private Map<IDWComponentInstance,DWComponentPair> portraitFullScreenMap = new HashMap<>();
    public DWComponentWrapperManager(){
    }
    public void destroy(){
        normalScreenMap.clear();
        landscapeFullScreenMap.clear();
        portraitFullScreenMap.clear();
    }
    public void fireGlobalEvent(String str, Map<String, Object> map) {
        Iterator<Map.Entry<IDWComponentInstance,DWComponentPair>> iterator = normalScreenMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<IDWComponentInstance,DWComponentPair> entry = iterator.next();
            DWComponentPair component = entry.getValue();
        }
    }

    /**
     * Any srcType other than NORMAL or PORTRAIT_FULL_SCREEN, null included, reads the landscape
     * map. The result is null when the instance is not registered under that source state.
     */
    public DWComponent getComponent(IDWComponentInstance componentInstance,DWVideoScreenType srcType, DWVideoScreenType dstType) {
        DWComponentPair componentPair = null;
        if (srcType== DWVideoScreenType.NORMAL){
            componentPair = normalScreenMap.get(componentInstance);
        }else if (srcType== DWVideoScreenType.PORTRAIT_FULL_SCREEN){
            componentPair = portraitFullScreenMap.get(componentInstance);
        }else {
            componentPair = landscapeFullScreenMap.get(componentInstance);
        }
        if (componentPair!=null){
            return componentPair.getComponent(dstType);
        }
       return null;
    }

    /**
     * 对于同一个承载组件的容器，有可能出现在多个地方。也是一个实例对应多个component容器
     */
    public void  put(IDWComponentInstance normalInstance,IDWComponentInstance portraitFullInstance,IDWComponentInstance fullInstance,DWComponentPair componentPair){
        // The same pair object goes under all three keys, so a lookup from any screen state
        // reaches it. Putting an existing key again replaces only that key's entry in that one
        // map.
        normalScreenMap.put(normalInstance,componentPair);
        portraitFullScreenMap.put(portraitFullInstance,componentPair);
        landscapeFullScreenMap.put(fullInstance,componentPair);
    }
    /**
     * Removing from one map leaves the pair reachable through the other two maps until they are
     * removed or cleared.
     */
    public void removeLandscape(IDWComponentInstance componentInstance) {
        landscapeFullScreenMap.remove(componentInstance);
    }

    public void removeNormal(IDWComponentInstance componentInstance) {
        normalScreenMap.remove(componentInstance);
    }
    public void removePortraitFullScreen(IDWComponentInstance componentInstance) {
        portraitFullScreenMap.remove(componentInstance);
    }
}
