/*
 * Creates a MyOrderViewV2 from its first argument, cast to Context, each time invoke(p1, p2) is
 * called; the ISurgeon flag, when it supports method "1", receives both arguments and supplies the
 * component.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV2;

import kotlin.jvm.functions.Function2;

public final class MyOrderViewV2Creator implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ISurgeon surgeon = $surgeonFlag;
        // The fallback ignores p2.
        return InstrumentAPI.support(surgeon, "1") ? (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, p1, p2}) : new MyOrderViewV2((Context) p1);
    }

}
