// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TextTrack: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.dom.v1;

public interface TextTrack extends com.taobao.tixel.dom.v1.Track {
    float getBottomValue();
    float getFontSize();
    default float getInPoint() { return 0f; }
    float getLeftValue();
    default float getOutPoint() { return 0f; }
    float getRightValue();
    java.lang.Object getText();
    int getTextColor();
    float getTopValue();
    int getTypeface();
    void setBottom(float p0, int p1);
    void setFontSize(float p0);
    default void setInPoint(float p0) {  }
    void setLeft(float p0, int p1);
    default void setOutPoint(float p0) {  }
    void setRight(float p0, int p1);
    default void setShardMask(int p0) {  }
    default void setText(java.lang.Object p0) {  }
    void setTextColor(int p0);
    void setTop(float p0, int p1);
    void setTypeface(int p0);
}
