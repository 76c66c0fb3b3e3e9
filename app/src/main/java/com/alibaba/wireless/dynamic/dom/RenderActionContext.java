package com.alibaba.wireless.dynamic.dom;

import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.ui.component.WXComponent;

/**
 * The render side of one instance as the DOM side sees it: its instance and its components by ref.
 */
public interface RenderActionContext {

    /** The component registered under ref, or null. */
    WXComponent getComponent(String ref);

    NDSDKInstance getWXSDKInstance();

    /** Keeps comp under ref, replacing the one that was there. */
    void registerComponent(String ref, WXComponent comp);
}
