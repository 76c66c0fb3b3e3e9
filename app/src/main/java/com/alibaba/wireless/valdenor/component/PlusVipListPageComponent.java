/*
 * Defines the Plus VIP list page component, a Cybertron page that uses
 * PlusVipListDataBindingManager for binding and carries the page's current filter into its URL
 * parameters on each refresh. The four constructors only pass their arguments to the superclass.
 * As elsewhere in this package, each overridden method first asks the static ISurgeon hook whether
 * it handles that method's key, and if so returns the hook's result instead of running the local
 * body.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class PlusVipListPageComponent extends CTPageComponent {
    private static transient ISurgeon $surgeonFlag;

    public PlusVipListPageComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public PlusVipListPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params) {
        super(context, pageProtocol, params);
    }

    public PlusVipListPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params, Object pageContext) {
        super(context, pageProtocol, params, pageContext);
    }

    public PlusVipListPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params, Object pageContext, Converter.Factory factory) {
        super(context, pageProtocol, params, pageContext, factory);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DataBindingManager) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Each call builds a new manager bound to this page.
        return new PlusVipListDataBindingManager(this);
    }

    @Override
    public void refreshComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The filter is copied only when URL params exist and the page context has options.
        if (mPageUrlParams != null && mPageContext.getOption() != null) {
            // The "filter" option replaces any earlier value in the URL params, so a refresh uses
            // the filter chosen most recently.
            mPageUrlParams.put("filter", mPageContext.getOption().get("filter"));
        }
        // Runs after the params are updated, so the parent refresh sees the new filter.
        super.refreshComponent();
    }
}
