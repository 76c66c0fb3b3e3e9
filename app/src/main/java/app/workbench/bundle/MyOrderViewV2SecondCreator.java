/*
 * Same construction as the first V2 creator: invoke casts p1 to Context and builds a new
 * MyOrderViewV2, or forwards this, p1 and p2 to surgeon$dispatch when method "1" is supported.
 */
package app.workbench.bundle;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.workbench.v2.nativecomponent.MyOrderViewV2;

import kotlin.jvm.functions.Function2;

public final class MyOrderViewV2SecondCreator implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object p1, Object p2) {
        ISurgeon surgeon = $surgeonFlag;
        // A p1 that is not a Context throws ClassCastException here.
        return InstrumentAPI.support(surgeon, "1") ? (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, p1, p2}) : new MyOrderViewV2((Context) p1);
    }

}
