// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor: a document paint
// of one ARGB colour, set as a shape's stroke or fill paint and read back through SolidColor.
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.v1.canvas.Factor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

public class DefaultSolidColor implements SolidColor, Paint2D {

    private int color;

    private Factor factor;

    public DefaultSolidColor() {
    }

    public DefaultSolidColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public Factor getFactor() {
        return factor;
    }

    @Override
    public void setFactor(Factor f) {
        this.factor = f;
    }
}
