/*
 * Builds a new MyOrderViewV3 on each invoke call from p1 as a Context, leaving p2 unused; a static
 * ISurgeon flag that supports method "1" gets this, p1 and p2 and returns the component.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV3;

import kotlin.jvm.functions.Function2;

public final class MyOrderViewV3Creator implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ISurgeon surgeon = $surgeonFlag;
        // A null p1 passes the cast and reaches the constructor as a null Context.
        return InstrumentAPI.support(surgeon, "1") ? (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, p1, p2}) : new MyOrderViewV3((Context) p1);
    }

}
