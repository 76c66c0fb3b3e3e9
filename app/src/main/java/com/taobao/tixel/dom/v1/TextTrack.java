// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.v1.TextTrack: a caption on the timeline; the app's DefaultTextTrack
// implements it. Edge values take a ValueType unit.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.v1;

public interface TextTrack extends Track {
    String getText();

    void setText(String text);

    int getTextColor();

    void setTextColor(int textColor);

    float getFontSize();

    void setFontSize(float fontSize);

    float getLeftValue();

    void setLeft(float left, int valueType);

    float getRightValue();

    void setRight(float right, int valueType);

    float getTopValue();

    void setTop(float top, int valueType);

    float getBottomValue();

    void setBottom(float bottom, int valueType);

    int getTypeface();

    void setTypeface(int typeface);
}
