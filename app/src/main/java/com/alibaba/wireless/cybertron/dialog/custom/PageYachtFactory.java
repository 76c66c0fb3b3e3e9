/*
 * Chooses which page component to build for an SDK instance. When the instance's init data is null
 * or an empty string, it builds a CTYachtPageComponent seeded with the JSON object given to this
 * factory. Otherwise it builds a LocalPageComponent with the instance's own init data and
 * converter factory.
 */
package com.alibaba.wireless.cybertron.dialog.custom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.cybertron.protocol.local.LocalPageComponent;

import java.util.Map;

public class PageYachtFactory implements IPageComponentFactory {
    JSONObject componentData;

    public PageYachtFactory(JSONObject componentData) {
        this.componentData = componentData;
    }

    @Override
    public CTPageComponent create(CTSDKInstance ctSDKInstance, CTPageProtocol pageProtocol, Map<String, String> map) {
        // Example: init data "" or null leads to the yacht page. A non-empty string, or any object
        // that is not a String, leads to the local page.
        if (ctSDKInstance.getJsonInitData() == null || (ctSDKInstance.getJsonInitData() instanceof String && TextUtils.isEmpty((CharSequence) ctSDKInstance.getJsonInitData()))) {
            // componentData is passed as the page's init data, and no converter factory is passed
            // on this branch.
            return new CTYachtPageComponent(ctSDKInstance.getContext(), pageProtocol, map, componentData);
        }
        return new LocalPageComponent(ctSDKInstance.getContext(), pageProtocol, map, ctSDKInstance.getJsonInitData(), ctSDKInstance.getConverterFactory());
    }
}
