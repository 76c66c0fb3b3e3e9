// Stand-in for the outside class PortraitBeautyModel (com.taobao.android.face3d, not served): the members that the app calls, with plain default answers.
package com.taobao.android.face3d;

public class PortraitBeautyModel {
    public PortraitBeautyModel() {
    }

    public short[] getIndices() {
        return null;
    }

    public float[] getTextureCoordinates() {
        return null;
    }

    public float[] getVertexCoordinates() {
        return null;
    }
}
