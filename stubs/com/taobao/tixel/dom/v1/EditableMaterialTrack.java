// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.EditableMaterialTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface EditableMaterialTrack {
    float[] getFollowAnchor();
    default java.lang.Object getInPoint() { return null; }
    java.lang.Object getMask();
    default java.lang.Object getOutPoint() { return null; }
    java.lang.Object getPath();
    float[] getPosition();
    float getRotation();
    float[] getScale();
    int[] getSize();
    boolean isEditState();
    void setFollowAnchor(float p0, float p1);
    default void setFollowAnchor(java.lang.Object p0, java.lang.Object p1) {  }
    void setIsEdit(boolean p0);
    default void setMask(java.lang.Object p0) {  }
    default void setPath(java.lang.Object p0) {  }
    void setPosition(float p0, float p1);
    default void setPosition(java.lang.Object p0, java.lang.Object p1) {  }
    void setRotatio(float p0);
    default void setRotatio(java.lang.Object p0) {  }
    void setScale(float p0, float p1);
    default void setScale(java.lang.Object p0, java.lang.Object p1) {  }
    void setSize(int p0, int p1);
}
