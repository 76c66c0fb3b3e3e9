/*
 * Declares a serializable Document whose root element is a TrackGroup, carrying metadata, a
 * four-int view box, a float duration, and an int canvas width and height.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;

public interface TixelDocument
    extends Document,
        Serializable
{
    TrackGroup getDocumentElement();

    Metadata<? extends TixelDocument> getMetadata();


    void setMetadata(final Metadata<? extends TixelDocument> value);


    int[] getViewBox();


    void setViewBox(int x, int y, int width, int height);


    float getDuration();


    void setDuration(float value);


    int getWidth();


    int getHeight();

    void setCanvasSize(int width, int height);
}
