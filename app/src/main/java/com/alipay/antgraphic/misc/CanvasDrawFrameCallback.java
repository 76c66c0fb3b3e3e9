/*
 * Abstract callback whose one method receives the CanvasDrawFrameResult of a finished frame draw.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

public abstract class CanvasDrawFrameCallback {
    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    abstract public void onDrawFrameFinished(CanvasDrawFrameResult result);
}
