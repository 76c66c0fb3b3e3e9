/*
 * Produces a new MyOrderViewV4 for every invoke(p1, p2), using p1 as its Context and ignoring p2;
 * an ISurgeon flag that supports method "1" is handed this, p1 and p2 instead.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV4;

import kotlin.jvm.functions.Function2;

public final class MyOrderViewV4Creator implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ISurgeon surgeon = $surgeonFlag;
        // Any dispatch result that is not an INativeComponent fails the cast.
        return InstrumentAPI.support(surgeon, "1") ? (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, p1, p2}) : new MyOrderViewV4((Context) p1);
    }

}
