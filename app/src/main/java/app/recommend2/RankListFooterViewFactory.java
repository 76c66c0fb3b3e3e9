/*
 * Creates the native footer of a rank list by building a new RankListFooterView on the given
 * Context for each invoke; the protocol argument goes only to the hook, never to the view.
 */
package app.recommend2;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.guess.ranklist.view.RankListFooterView;

import kotlin.jvm.functions.Function2;

public final class RankListFooterViewFactory implements Function2<Context, ComponentProtocol, INativeComponent> {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final INativeComponent invoke(Context ctx, ComponentProtocol protocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook receives this, the context and the protocol in that order, and must return
            // an INativeComponent.
            return (INativeComponent) surgeon.surgeon$dispatch("1", new Object[]{this, ctx, protocol});
        }
        return (INativeComponent) (new RankListFooterView(ctx));
    }
}
