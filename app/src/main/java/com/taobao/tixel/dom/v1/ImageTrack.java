/*
 * Declares a VisualTrack with a path and an original path, width, height and position setters that
 * each also take an int type, a crop rectangle and an orientation.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.RectF;

import com.taobao.tixel.dom.nle.VisualTrack;

public interface ImageTrack extends VisualTrack {
    String getPath();

    void setPath(String path);

    void setOriginalPath(String originalPath);

    String getOriginalPath();

    void setWidth(float width, int type);

    void setHeight(float height, int type);

    void setPositionX(float x, int type);

    void setPositionY(float y, int type);

    void setPosition(float x, float y, int type);

    float getWidth();

    float getHeight();

    float getPositionX();

    float getPositionY();

    RectF getCropRect();

    void setCropRect(RectF cropRect);

    void setOrientation(int orientation);

    int getOrientation();
}
