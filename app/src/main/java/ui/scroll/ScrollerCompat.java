/*
 * Abstract scrolling interface whose factory returns a FlingScrollerApi14 for any context, unless
 * the instrumentation hook supplies its own instance. Callers start a fling, then call
 * computeScrollOffset on each frame before reading getCurrentX and getCurrentY, since OverScroller
 * updates positions only in that call.
 */
package ui.scroll;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class ScrollerCompat {
    private static transient ISurgeon $surgeonFlag;

    public static ScrollerCompat create(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ScrollerCompat) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        return new FlingScrollerApi14(context);
    }

    public abstract boolean computeScrollOffset();

    public abstract void fling(int fromX, int fromY, int velocityX, int velocityY,
                        int minX, int maxX, int minY, int maxY);

    public abstract void forceFinish();

    public abstract int getCurrentX();

    public abstract int getCurrentY();

    public abstract boolean isScrollFinished();
}
