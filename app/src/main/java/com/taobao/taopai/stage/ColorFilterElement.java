/*
 * Holds a palette image path and a float weight for a stage element, stored as given without
 * checks.
 */
package com.taobao.taopai.stage;

public
class ColorFilterElement extends JElement
{
    private String colorPalettePath;
    /**
     * Stays 0 until setWeight is called.
     */
    private float weight;

    public void setColorPalettePath(String paletteImagePath)
    {
        this.colorPalettePath = paletteImagePath;
    }

    public String getColorPalettePath()
    {
        return this.colorPalettePath;
    }

    public
    void setWeight(float weight)
    {
        this.weight = weight;
    }
}
