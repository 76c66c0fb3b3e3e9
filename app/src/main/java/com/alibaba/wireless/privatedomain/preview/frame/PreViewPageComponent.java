/*
 * Builds the preview page on top of CTPageComponent. Each constructor passes its arguments
 * straight to the matching superclass constructor, and the only change is which data binding
 * manager the page creates. PreViewDataBindingManager casts the page's base context to
 * PrivatePreViewActivity, so this component works only inside that activity.
 */
package com.alibaba.wireless.privatedomain.preview.frame;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

/**
 * Page component that swaps in the preview data binding manager.
 */
public class PreViewPageComponent extends CTPageComponent {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public PreViewPageComponent(Context context, CTPageProtocol protocol) {
        super(context, protocol);
    }

    /**
     * The preview factory calls this constructor after putting spmc into urlParams.
     */
    public PreViewPageComponent(Context context, CTPageProtocol protocol, Map<String, String> urlParams) {
        super(context, protocol, urlParams);
    }

    public PreViewPageComponent(Context context, CTPageProtocol protocol, Map<String, String> urlParams, Object jsonData) {
        super(context, protocol, urlParams, jsonData);
    }

    public PreViewPageComponent(Context context, CTPageProtocol protocol, Map<String, String> urlParams, Object jsonData, Converter.Factory converterFactory) {
        super(context, protocol, urlParams, jsonData, converterFactory);
    }

    /**
     * Called by the superclass; the manager reads url param spmc and the preview activity's data.
     */
    @Override
    public DataBindingManager createDataBindingManager() {
        return new PreViewDataBindingManager(this);
    }
}
