/*
 * A serializable value holding an integer colour and an integer size, each read and replaced
 * through a getter and setter.
 */
package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

public interface Factor extends Serializable {


    int getColor();

    void setColor(int color);


    int getSize();

    void setSize(int size);
}
