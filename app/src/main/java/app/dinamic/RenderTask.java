/*
 * Draws a Dinamic component again on whatever thread runs it. If the target is a DinamicContext,
 * its root view, the component data and the context are passed to d.a; a null target or a target
 * of any other type makes run do nothing.
 */
package app.dinamic;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.d;

public final class RenderTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final Object target;
    /**
     * Typed as Object, though the constructor only accepts DinamicComponentData.
     */
    public final Object componentData;

    @Override
    public final void run() {
        ISurgeon surgeon$localFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeon$localFlag, "1")) {
            surgeon$localFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        if (target == null) {
            return;
        }

        if (target instanceof DinamicContext) {
            DinamicContext ctx1 = (DinamicContext) target;
            d.a(ctx1.getRootView(), componentData, target);
        }
    }

    public RenderTask(Object target, DinamicComponentData componentData) {
        this.target = target;
        this.componentData = componentData;
    }
}
