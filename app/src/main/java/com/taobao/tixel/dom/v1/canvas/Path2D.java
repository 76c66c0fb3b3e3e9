/*
 * Declares one generic getter that returns an object property selected by an int key.
 */
package com.taobao.tixel.dom.v1.canvas;

public interface Path2D
{
    <T> T getObjectProperty(int base);
}
