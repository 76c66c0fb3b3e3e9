// Stand-in for the outside class PortraitBeautyModel (com.taobao.android.face3d, not served): the members that the app calls, with plain default answers.
package com.taobao.android.face3d;

public class PortraitBeautyModel {
    public PortraitBeautyModel() {
    }

    public <T> T getIndices() {
        return null;
    }

    public <T> T getTextureCoordinates() {
        return null;
    }

    public <T> T getVertexCoordinates() {
        return null;
    }
}
