/*
 * Declares a Track holding a source URI, a Point position, a scale and a Z rotation whose setter
 * also takes an int type.
 */
package com.taobao.tixel.dom.v1;

import android.graphics.Point;

public interface PasterTrack extends Track {

    void setSourceUri(String videoUri);

    String getSourceUri();

    void setPosition(Point position);

    Point getPosition();

    void setScale(float scale);

    float getScale();

    void setRotationZ(float rotationZ, int type);

    float getRotationZValue();
}
