package com.alibaba.wireless.dynamic.ui;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.dom.NDDomObject;
import com.alibaba.wireless.dynamic.dom.RenderActionContext;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The components of one instance by ref, and the layout and extra data handed to them.
 */
public class RenderActionContextImpl implements RenderActionContext {

    private final NDSDKInstance mInstance;
    private final ConcurrentHashMap<String, WXComponent> mRegistry = new ConcurrentHashMap<>();

    public RenderActionContextImpl(NDSDKInstance instance) {
        mInstance = instance;
    }

    @Override
    public NDSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public WXComponent getComponent(String ref) {
        return ref == null ? null : mRegistry.get(ref);
    }

    /** Keeps comp under ref, replacing the one that was there. */
    @Override
    public void registerComponent(String ref, WXComponent comp) {
        if (ref != null && comp != null) {
            mRegistry.put(ref, comp);
        }
    }

    /** Lays out the component of ref by its DOM node; an unknown ref is ignored. */
    public void setLayout(String ref, NDDomObject domObject) {
        WXComponent component = getComponent(ref);
        if (component != null) {
            component.setLayout(domObject);
        }
    }

    /** Gives the component of ref its extra data; an unknown ref is ignored. */
    public void setExtra(String ref, Object extra) {
        WXComponent component = getComponent(ref);
        if (component != null) {
            component.updateExtra(extra);
        }
    }
}
