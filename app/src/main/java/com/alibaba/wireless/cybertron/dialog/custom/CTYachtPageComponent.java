/*
 * Page component that passes every constructor argument unchanged to CTPageComponent. It differs
 * only in the data binding manager it builds: a PageYachtDataBindingManager that fills child
 * components from this page's own page data. PageYachtFactory picks this class with the
 * four-argument constructor when the SDK instance has no init data.
 */
package com.alibaba.wireless.cybertron.dialog.custom;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class CTYachtPageComponent extends CTPageComponent {
    public CTYachtPageComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public CTYachtPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> intentParams, Object jsonInitData, Converter.Factory innerConverterFactory) {
        super(context, pageProtocol, intentParams, jsonInitData, innerConverterFactory);
    }

    public CTYachtPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> intentParams, Object jsonInitData) {
        super(context, pageProtocol, intentParams, jsonInitData);
    }

    public CTYachtPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> intentParams) {
        super(context, pageProtocol, intentParams);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        // The manager casts getPageData() to JSONObject in its constructor, so page data of any
        // other type fails here with a ClassCastException.
        return new PageYachtDataBindingManager(this, getPageData());
    }
}
