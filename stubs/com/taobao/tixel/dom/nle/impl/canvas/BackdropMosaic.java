// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.nle.impl.canvas.BackdropMosaic: the document paint of
// a mosaic stroke, which pixelates what lies under the shape; it carries no colour of its own, only an optional factor.
package com.taobao.tixel.dom.nle.impl.canvas;

import com.taobao.tixel.dom.v1.canvas.Factor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

public class BackdropMosaic implements Paint2D {

    private Factor factor;

    public BackdropMosaic() {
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
