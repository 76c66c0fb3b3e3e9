/*
 * Declares a drawing track that reports its view box's x and y coordinates.
 */
package com.taobao.tixel.dom.v1;

/**
 *  绘画轨道
 */
public interface DrawingTrack extends Track {
    float getViewBoxX();

    float getViewBoxY();
}
