/*
 * Creates a MyOrderViewV3ToC on each invoke from the first argument as a Context; the second
 * argument only reaches the ISurgeon dispatch, which is used when the static flag supports method
 * "1".
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV3ToC;

import kotlin.jvm.functions.Function2;

public final class MyOrderViewV3ToCCreator implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ISurgeon surgeon = $surgeonFlag;
        // Nothing is cached; every call builds a new view.
        return InstrumentAPI.support(surgeon, "1") ? (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, p1, p2}) : new MyOrderViewV3ToC((Context) p1);
    }

}
