/*
 * Chooses the page component for a preview render. It builds a PreViewPageComponent when the
 * instance has no init data, or when the init data is an empty string and the first layout
 * component has an spmc. Otherwise it builds a LocalPageComponent from the init data.
 */
package com.alibaba.wireless.privatedomain.preview.frame;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class PreViewPageComponentFactory implements IPageComponentFactory {

    static {
        Dog.watch(82, "com.alibaba.wireless:cyberton");
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public CTPageComponent create(CTSDKInstance instance, CTPageProtocol pageProtocol, Map<String, String> urlParams) {
        // For example, init data "" with a first component whose spmc is "a" takes the preview
        // branch; init data "" with a null spmc, or any non-empty or non-string init data, goes to
        // LocalPageComponent.
        if(instance.getJsonInitData()==null||(instance.getJsonInitData() instanceof String&&TextUtils.isEmpty((String)instance.getJsonInitData())&&instance.getLayoutProtocolDo().getComponents().get(0).getSpmc()!=null)){
            // The spmc is written into the urlParams map the caller passed in, so the caller sees
            // the added entry.
            urlParams.put("spmc", instance.getLayoutProtocolDo().getComponents().get(0).getSpmc());
            return new PreViewPageComponent(instance.getContext(), pageProtocol, urlParams);
        }
        return new LocalPageComponent(instance.getContext(), pageProtocol, urlParams, instance.getJsonInitData(), instance.getConverterFactory());
    }

}
