/*
 * Variable holding a mutable Android color int; ofColor makes an unnamed one and withName a named
 * one that starts as black.
 */
package com.taobao.tixel.dom.variable;

import android.graphics.Color;

public final class ColorVariable extends Variable
{
    private int color;

    public static ColorVariable ofColor(int color) {
        return new ColorVariable(null, color);
    }

    public static ColorVariable withName(String name) {
        return new ColorVariable(name, Color.BLACK);
    }

    private ColorVariable(String name, int color) {
        super(name);
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    /**
     * Shared unnamed instance that starts as black; calling setColor on it changes the color seen
     * through every reference to it.
     */
    public static final ColorVariable BLACK = ofColor(Color.BLACK);
}
