/*
 * Creates the QuickSortTab for the "tab" key that SearchInitializer registers with
 * NativeComponentManager; the CyberContext reaches only the dispatched call, and the view is built
 * from the Context.
 */
package app.search;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.tab.QuickSortTab;

import kotlin.jvm.functions.Function2;

public final class TabComponentFactory implements Function2 {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Object invoke(Object iSurgeon, Object any) {
        // Both casts run before the dispatch check, so mistyped arguments throw ClassCastException
        // on either path.
        Context context = (Context)iSurgeon;
        CyberContext cyberContext = (CyberContext)any;
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "1")) {
            return (INativeComponent)iSurgeon2.surgeon$dispatch("1", new Object[] { this, context, cyberContext });
        }
        // The view takes a SearchRenderContext, so a Context of any other type throws
        // ClassCastException at this cast.
        return new QuickSortTab((SearchRenderContext)context);
    }
}
