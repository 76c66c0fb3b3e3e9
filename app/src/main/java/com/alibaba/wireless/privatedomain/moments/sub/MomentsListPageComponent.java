/*
 * A page component for the moments list that plugs in its own binding manager and pushes the
 * current filter option into the page URL parameters before each refresh. The four constructors
 * only forward to the base class, which differ by whether URL params, initial data and a converter
 * factory are supplied.
 */
package com.alibaba.wireless.privatedomain.moments.sub;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class MomentsListPageComponent extends CTPageComponent {

    public MomentsListPageComponent(Context context, CTPageProtocol CTPageProtocol) {
        super(context, CTPageProtocol);
    }

    public MomentsListPageComponent(Context context, CTPageProtocol CTPageProtocol, Map<String, String> pageUrlParams) {
        super(context, CTPageProtocol, pageUrlParams);
    }

    public MomentsListPageComponent(Context context, CTPageProtocol CTPageProtocol, Map<String, String> pageUrlParams, Object initialData) {
        super(context, CTPageProtocol, pageUrlParams, initialData);
    }

    public MomentsListPageComponent(Context context, CTPageProtocol CTPageProtocol, Map<String, String> pageUrlParams, Object initialData, Converter.Factory converterFactory) {
        super(context, CTPageProtocol, pageUrlParams, initialData, converterFactory);
    }

    /**
     * Hands the base class a MomentsListDataBindingManager, so local binding on this page only
     * toggles visibility.
     */
    @Override
    public DataBindingManager createDataBindingManager() {
        return new MomentsListDataBindingManager(this);
    }

    @Override
    public void refreshComponent() {
        // The filter is copied only when both the params map and the context option exist; it is
        // written before super.refreshComponent so the refresh sees the latest filter.
        if (mPageUrlParams != null && mPageContext.getOption() != null) {
            mPageUrlParams.put("filter", mPageContext.getOption().get("filter"));
        }
        super.refreshComponent();
    }
}
