package com.taobao.tixel.dom.shape;

import android.graphics.Paint;

import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A drawable text shape carrying content and font attributes.
 */
public interface Text2D
    extends Shape2D
{

    String getTextContent();

    /** Sets a property by id (5 is the text content); true when the id was handled. */
    boolean setObjectProperty(int name, Object value);


    boolean editable();

    FontStyle getFontStyle();


    /**
     * May list several font families.
     */
    String[] getFontFamily();


    float getFontSize();


    int getFontWeight();


    Paint.Align getTextAlign();
}
