// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement: the side-blur
// effect element of a document (blur radius, object fit), made by the document's createNode. The effect is a track of the
// document, so it builds on the tree's AbstractTrack and sits beside the tree classes here rather than in stubs/.
package com.taobao.tixel.dom.impl.fx;

public class DefaultSideBlurEffectElement extends com.taobao.tixel.dom.nle.impl.AbstractTrack
        implements com.taobao.tixel.dom.fx.SideBlurEffectElement {
    private int blurRadius;
    private int objectFit;

    public DefaultSideBlurEffectElement() { }

    @Override public int getBlurRadius() { return blurRadius; }
    public void setBlurRadius(int radius) { this.blurRadius = radius; }
    @Override public int getObjectFit() { return objectFit; }
    public void setObjectFit(int fit) { this.objectFit = fit; }
}
