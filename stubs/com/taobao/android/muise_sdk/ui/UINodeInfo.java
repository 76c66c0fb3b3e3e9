// Stand-in for the Weex 2 (MUS, muise) SDK's node info (what UINode.getNodeInfo() gives): the node's drawing
// properties. Only the opacity, which the animation module reads as its start value (1, opaque, until set).
package com.taobao.android.muise_sdk.ui;

public class UINodeInfo {
    private float opacity = 1f;

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
