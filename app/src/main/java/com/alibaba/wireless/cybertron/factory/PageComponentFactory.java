/*
 * Chooses the NativePageComponent that backs a page for a CTSDKInstance. If the instance carries
 * usable initial JSON data, it builds a LocalPageComponent from that data. Otherwise it builds a
 * CTPageComponent from the page protocol and options alone.
 */
package com.alibaba.wireless.cybertron.factory;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public class PageComponentFactory implements IPageComponentFactory {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public NativePageComponent create(CTSDKInstance instance, CTPageProtocol pageConfig, Map<String, String> options) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts the ISurgeon in $surgeonFlag for this method's key,
        // surgeon$dispatch's result is returned and the body below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NativePageComponent) surgeon.surgeon$dispatch("1", new Object[]{this, instance, pageConfig, options});
        }
        // A null value selects CTPageComponent, and so does an empty String. Any non-String
        // object, or any non-empty String, selects LocalPageComponent. The instanceof test comes
        // first so the cast to String cannot fail.
        if (instance.getJsonInitData() != null && (!(instance.getJsonInitData() instanceof String) || !TextUtils.isEmpty((String) instance.getJsonInitData()))) {
            return new LocalPageComponent(instance.getContext(), pageConfig, options, instance.getJsonInitData(), instance.getConverterFactory());
        }
        return new CTPageComponent(instance.getContext(), pageConfig, options);
    }
}
