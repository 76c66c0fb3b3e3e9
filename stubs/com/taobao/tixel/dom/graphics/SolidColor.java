// Stand-in for the Tixel media SDK type com.taobao.tixel.dom.graphics.SolidColor: a paint of one colour, read
// back by the app's drawing code (ARGB int).
package com.taobao.tixel.dom.graphics;

public interface SolidColor {

    int getColor();
}
