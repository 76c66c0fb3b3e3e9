/*
 * Chooses which page component to build for a Cybertron SDK instance, depending on whether initial
 * JSON data came with it.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.Map;

public class VideoPageComponentFactory implements IPageComponentFactory {
    @Override
    public NativePageComponent create(CTSDKInstance ctsdkInstance, CTPageProtocol ctPageProtocol, Map<String, String> stringStringMap) {
        // Worked cases: null init data, or an empty String, gives a VideoPageComponent. A
        // non-empty String, or any non-String object, gives a LocalPageComponent. Only the local
        // branch receives the init data and the converter factory.
        if (ctsdkInstance.getJsonInitData() != null &&
                !((ctsdkInstance.getJsonInitData() instanceof String) &&
                        TextUtils.isEmpty((String) ctsdkInstance.getJsonInitData()))) {
            return new LocalPageComponent(ctsdkInstance.getContext(), ctPageProtocol, stringStringMap, ctsdkInstance.getJsonInitData(),
                    ctsdkInstance.getConverterFactory());
        } else {

            return new VideoPageComponent(ctsdkInstance.getContext(), ctPageProtocol, stringStringMap);
        }
    }
}
