// Stand-in for the class com.taobao.avplayer.component.DWComponentWrapperManager of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.core.component.DWComponentWrapperManager (src/main/java/com/taobao/avplayer/core/component/DWComponentWrapperManager.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.component;

import com.taobao.avplayer.DWVideoScreenType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.taobao.avplayer.core.component.*;

public class DWComponentWrapperManager extends com.taobao.avplayer.core.component.DWComponentWrapperManager {

    /** The older registry: each orientation's wrapper (component instance) to the pair of the component's two orientations. */
    private Map<IDWComponentInstance, com.taobao.avplayer.component.DWComponentPair> portraitMap = new HashMap<>();
    private Map<IDWComponentInstance, com.taobao.avplayer.component.DWComponentPair> landscapeMap = new HashMap<>();

    public DWComponentWrapperManager() {
        super();
    }

    /** Registers the pair under its portrait and its landscape component's wrapper. */
    public void put(IDWComponentInstance portraitWrapper, IDWComponentInstance landscapeWrapper, com.taobao.avplayer.component.DWComponentPair componentPair) {
        portraitMap.put(portraitWrapper, componentPair);
        landscapeMap.put(landscapeWrapper, componentPair);
    }

    /** The other orientation's component of the pair registered under the wrapper of a portrait (or landscape) component, or null. */
    public com.taobao.avplayer.component.DWComponent getComponent(IDWComponentInstance wrapper, boolean portrait) {
        com.taobao.avplayer.component.DWComponentPair componentPair = portrait ? portraitMap.get(wrapper) : landscapeMap.get(wrapper);
        if (componentPair == null) {
            return null;
        }
        return portrait ? componentPair.landscapeComponent : componentPair.portraitComponent;
    }

    public void removePortrait(IDWComponentInstance wrapper) {
        portraitMap.remove(wrapper);
    }

    @Override
    public void removeLandscape(IDWComponentInstance componentInstance) {
        super.removeLandscape(componentInstance);
        landscapeMap.remove(componentInstance);
    }

    @Override
    public void destroy() {
        super.destroy();
        portraitMap.clear();
        landscapeMap.clear();
    }
}
