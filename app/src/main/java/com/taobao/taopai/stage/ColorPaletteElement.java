/*
 * Holds a color palette path and a blend weight for a native element, forwarding each change to
 * the native object that doInitialize creates. Every setter calls mutationGuard first and skips
 * the native call when the value is unchanged.
 */
package com.taobao.taopai.stage;

import androidx.core.util.ObjectsCompat;

import com.taobao.tixel.content.image.ColorPaletteDescription;

public class ColorPaletteElement extends Element
{
    private String colorPalettePath;
    private float weight;

    public void setColorPalettePath(String path, ColorPaletteDescription description)
    {
        mutationGuard();
        // Equal paths, including both null, return early, so a different description with the same
        // path is never forwarded.
        if (ObjectsCompat.equals(this.colorPalettePath, path)) {
            return;
        }
        this.colorPalettePath = path;
        nSetColorPalettePath(this.nPtr, path,
                description.gridWidth,
                description.gridHeight,
                description.levels,
                description.origin);
    }

    public String getColorPalettePath()
    {
        return colorPalettePath;
    }

    public void setWeight(float weight)
    {
        mutationGuard();
        // Exact float comparison: only a bit-identical weight skips the native update.
        if (this.weight == weight) {
            return;
        }
        this.weight = weight;
        nSetWeight(this.nPtr, weight);
    }

    public float getWeight()
    {
        return weight;
    }

    @Override
    long doInitialize()
    {
        return nInitialize();
    }

    private static native long nInitialize();

    private static native void nSetColorPalettePath(long ptr, String path, int gridWidth, int gridHeight, int levels, int origin);

    private static native void nSetWeight(long ptr, float weight);
}
