// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXImage: the image component, hosted by an ImageView. The engine itself is not here.
package com.taobao.weex.ui.component;

import android.widget.ImageView;

public class WXImage extends WXComponent<ImageView> {
    /** A host view that knows its image's natural size. */
    public interface Measurable {
        int getNaturalWidth();

        int getNaturalHeight();
    }

    public WXImage(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXImage(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXImage(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXImage(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXImage(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    @Override
    protected ImageView initComponentHostView(android.content.Context context) { return new com.taobao.weex.ui.view.WXImageView(context); }

    public void setResizeMode(String mode) {
        ImageView v = getHostView();
        if (v == null || mode == null) return;
        v.setScaleType("cover".equals(mode) ? ImageView.ScaleType.CENTER_CROP
                : "contain".equals(mode) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
    }

    public void setBorderRadius(String key, float radius) { getAttrs().put(key, radius); }

    public void setSrc(String src) { getAttrs().put("src", src); }

    protected com.taobao.weex.dom.WXImageQuality getImageQuality() { return getAttrs().getImageQuality(); }
}
