/*
 * Chooses the page component for a recommend page from the instance's initial JSON data.
 */
package com.alibaba.wireless.live.business.list.tab.adapt;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

/**
 * recommend page component factory
 */
public class RecommendPageComponentFactory implements IPageComponentFactory {

    @Override
    public NativePageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> config) {
        if (instance.getJsonInitData() != null) {
            // Non-string data always selects LocalPageComponent with the instance's converter
            // factory, and string data does so only when non-empty. Null or an empty string such
            // as "" falls through to RecommendPageComponent, which gets no converter data.
            if (!(instance.getJsonInitData() instanceof String) || !TextUtils.isEmpty((String) (instance.getJsonInitData()))) {
                return new LocalPageComponent(instance.getContext(), pageProtocol, config, instance.getJsonInitData(), instance.getConverterFactory());
            }
        }
        return new RecommendPageComponent(instance.getContext(), pageProtocol, config);
    }
}
