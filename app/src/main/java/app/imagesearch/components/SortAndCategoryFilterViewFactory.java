/*
 * Creates the native view for the image_search_sort_category_filter component that
 * ImageSearchInitializer registers. invoke takes a Context and a CyberContext and, unless a hot
 * patch takes the call, returns a SortAndCategoryFilterView built from the context cast to
 * HostContext.
 */
package app.imagesearch.components;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.sort.SortAndCategoryFilterView;

import kotlin.jvm.functions.Function2;

import app.searchlist.HostContext;

public final class SortAndCategoryFilterViewFactory implements Function2<Object, Object, INativeComponent> {
    // Hot-patch hook: when a patch supports a call, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final INativeComponent invoke(Object obj, Object obj2) {
        final Context context = (Context) obj;
        CyberContext cyberContext = (CyberContext) obj2;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The CyberContext reaches only the patch; the default path does not use it.
            return (INativeComponent) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, cyberContext});
        }
        // A context that is not a HostContext throws ClassCastException here.
        return new SortAndCategoryFilterView((HostContext) context);
    }
}
