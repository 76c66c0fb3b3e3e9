package com.alibaba.wireless.dynamic.dom.action;

import android.content.res.Resources;

import com.alibaba.wireless.dynamic.NDRenderManager;
import com.alibaba.wireless.dynamic.NDSDKInstance;
import com.alibaba.wireless.dynamic.dom.NDDomObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The DOM of one instance: its nodes by ref. {@link #batch()} lays the tree out again and hands
 * each node's box to the component of the same ref (through the render manager); style and
 * attribute changes from the data are taken here first.
 */
public class DOMActionContextImpl {

    private final String mInstanceId;
    private final NDRenderManager mRenderManager;
    private final Map<String, NDDomObject> mRegistry = new LinkedHashMap<>();
    private NDDomObject mRoot;

    public DOMActionContextImpl(String instanceId, NDRenderManager renderManager) {
        mInstanceId = instanceId;
        mRenderManager = renderManager;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** The viewport width that sizes in the template are given for. */
    public int getViewPortWidth() {
        NDSDKInstance instance = mRenderManager.getWXSDKInstance(mInstanceId);
        return instance == null ? 750 : instance.getInstanceViewPortWidth();
    }

    public void setRoot(NDDomObject root) {
        mRoot = root;
    }

    public NDDomObject getRoot() {
        return mRoot;
    }

    public void registerDOMObject(String ref, NDDomObject domObject) {
        if (ref != null && domObject != null) {
            mRegistry.put(ref, domObject);
        }
    }

    public NDDomObject getDomByRef(String ref) {
        return ref == null ? null : mRegistry.get(ref);
    }

    /** New style values for the node of ref; they take effect at the next batch. */
    public void updateStyle(String ref, Map<String, Object> styles) {
        NDDomObject dom = getDomByRef(ref);
        if (dom != null) {
            dom.updateStyles(styles);
        }
    }

    /** New attribute values for the node of ref. */
    public void updateAttrs(String ref, Map<String, Object> attrs) {
        NDDomObject dom = getDomByRef(ref);
        if (dom != null) {
            dom.updateAttrs(attrs);
        }
    }

    /**
     * Lays the tree out in the instance's width (the screen's width until its root view has one)
     * and gives every node's box to its component.
     */
    public void batch() {
        if (mRoot == null) {
            return;
        }
        NDSDKInstance instance = mRenderManager.getWXSDKInstance(mInstanceId);
        int width = instance == null ? 0 : instance.getWeexWidth();
        if (width <= 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        mRoot.layoutAsRoot(width);
        for (Map.Entry<String, NDDomObject> entry : mRegistry.entrySet()) {
            mRenderManager.setLayout(mInstanceId, entry.getKey(), entry.getValue());
        }
    }
}
