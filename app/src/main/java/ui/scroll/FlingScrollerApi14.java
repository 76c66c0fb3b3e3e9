/*
 * Completes the fling scroller with a computeScrollOffset that advances the shared OverScroller
 * and reports whether it is still moving, unless the hook claims id 1.
 */
package ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Fling Scroller for API 14+.
 */
@TargetApi(14)
public final class FlingScrollerApi14 extends FlingScroller {
    private static transient ISurgeon $surgeonFlag;

    public FlingScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public final boolean computeScrollOffset() {
        // The hook checked here is this class's own static field, separate from the one in
        // FlingScroller.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.scroller.computeScrollOffset();
    }
}
