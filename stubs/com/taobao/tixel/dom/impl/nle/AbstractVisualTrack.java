// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.impl.nle.AbstractVisualTrack: base of the tracks that
// are drawn (image, drawing tracks), a document element with a view box. (In the SDK it would build on the tree's
// AbstractTrack, which stubs/ cannot name.)
package com.taobao.tixel.dom.impl.nle;

public class AbstractVisualTrack extends com.taobao.tixel.dom.impl.AbstractElement {
    private float mViewBoxX;

    public AbstractVisualTrack() { }

    public float getViewBoxX() { return mViewBoxX; }

    public void setViewBoxX(float x) { this.mViewBoxX = x; }
}
