/*
 * Turns timeline entries of an interactive video into rendered components for a player instance.
 * createDWComponentInfo picks an entry's portrait or landscape description and builds a component
 * from it through createComponent, which asks getComponentClass for the class and renders the
 * result. save then registers a portrait and landscape component as one pair in the instance's
 * component manager.
 */
package com.taobao.avplayer.interactive;

import com.pnf.dex2jar3;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.component.DWComponentFactory;
import com.taobao.avplayer.component.DWComponentPair;
import com.taobao.avplayer.protocol.DWInteractiveObject;
import com.taobao.avplayer.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.protocol.DWTimelineObject;

public abstract class DWInteractive {

    protected DWInstance mDWInstance;
    protected DWInteractiveVideoObject mDWInteractiveVideoObject;

    public DWInteractive(DWInstance dwInstance) {
        mDWInstance = dwInstance;
    }

    public void setDWInteractiveVideoObject(DWInteractiveVideoObject dwInteractiveVideoObject) {
        mDWInteractiveVideoObject = dwInteractiveVideoObject;
    }

    /**
     * Returns null when the entry has no description for the requested orientation, so callers
     * must check the result before using it or passing it to save.
     */
    protected DWComponentInfo createDWComponentInfo(DWTimelineObject timelineObject,
                                                    boolean isPortrait) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        DWInteractiveObject interactObject = null;
        if (isPortrait) {
            interactObject = timelineObject.getPortraitMode();
        } else {
            interactObject = timelineObject.getLandscapeMode();
        }
        DWComponentInfo componentInfo = null;
        if (interactObject != null) {
            componentInfo = new DWComponentInfo();
            componentInfo.component = createComponent(interactObject, isPortrait);
            componentInfo.layout = interactObject.getLayout();
            componentInfo.align = interactObject.getAlign();
            componentInfo.type = interactObject.getType();
        }
        return componentInfo;
    }

    protected DWComponent createComponent(DWInteractiveObject interactObject, boolean isPortrait) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        if (interactObject == null) {
            return null;
        }
        interactObject.mVideoContainerWidth = mDWInstance.getWidth();
        interactObject.mVideoContainerHeight = mDWInstance.getHeight();
        // Replaces the description's template with whatever the video object resolves for it; this
        // reads mDWInteractiveVideoObject, so setDWInteractiveVideoObject must be called first.
        interactObject.setJsTemplate(mDWInteractiveVideoObject.getJsTemplate(interactObject.getJsTemplate()));
        Class<? extends DWComponent> cls = getComponentClass(interactObject);
        DWComponent component = DWComponentFactory.newInstance(cls, mDWInstance, mDWInstance.getContext(), interactObject, isPortrait);
        // Only a created component is rendered; a null from the factory is returned as is.
        if (component != null) {
            component.renderView();
        }
        return component;
    }

    /**
     * Returns null in this class; subclasses pick the component class by overriding it.
     */
    protected Class<? extends DWComponent> getComponentClass(DWInteractiveObject interactObject) {
        return null;
    }

    /**
     * Both infos and their components must be non-null, because each component's wrapper is read
     * to form the key under which the pair is stored.
     */
    protected void save(DWComponentInfo portraitComponentInfo, DWComponentInfo landscapeComponentInfo) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        DWComponentPair componentPair = new DWComponentPair();
        componentPair.portraitComponent = portraitComponentInfo.component;
        componentPair.landscapeComponent = landscapeComponentInfo.component;
        mDWInstance.getDWComponentManager().put(portraitComponentInfo.component.getDWComponentWrapper(), landscapeComponentInfo.component.getDWComponentWrapper(), componentPair);
    }
}
