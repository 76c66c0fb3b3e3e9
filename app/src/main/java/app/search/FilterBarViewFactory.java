/*
 * Builds a FilterBarView as a native component; invoke receives a Context and a CyberContext and
 * casts both before choosing how to build it.
 */
package app.search;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterBarView;

import kotlin.jvm.functions.Function2;

public final class FilterBarViewFactory implements Function2 {


    private static transient /* synthetic */ ISurgeon $surgeonFlag;





    @Override
    public final Object invoke(Object obj, Object obj2) {
        Context context = (Context) obj;
        CyberContext cyberContext = (CyberContext) obj2;
        ISurgeon iSurgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts key "1" for $surgeonFlag, surgeon$dispatch gets this
        // and both arguments and its result is returned. Otherwise the CyberContext goes unused
        // and only the context reaches the view.
        return InstrumentAPI.support(iSurgeon, "1") ? (INativeComponent) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, cyberContext}) : new FilterBarView(context);
    }
}
