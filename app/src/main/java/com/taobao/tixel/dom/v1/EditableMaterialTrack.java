// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.EditableMaterialTrack: a placed material (image with mask) that
// the user moves, scales and turns; the app's DefaultEditableMaterialTrack implements it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.v1;

public interface EditableMaterialTrack extends Track {
    String getPath();

    void setPath(String path);

    void setPath(java.io.File path);

    String getMask();

    void setMask(String mask);

    float getRotation();

    void setRotatio(float rotation);

    float[] getScale();

    void setScale(float scaleX, float scaleY);

    float[] getPosition();

    void setPosition(float positionX, float positionY);

    int[] getSize();

    void setSize(int width, int height);

    boolean isEditState();

    void setIsEdit(boolean isEdit);

    float[] getFollowAnchor();

    void setFollowAnchor(float followAnchorX, float followAnchorY);
}
