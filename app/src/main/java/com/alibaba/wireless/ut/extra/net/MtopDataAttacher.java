/*
 * Builds a NetworkInterceptor per instance and registers it with InterceptorManager in the
 * constructor, so each new attacher adds one more interceptor. dataAttach asks that interceptor
 * for each track-field key but returns a new empty map whatever it receives.
 */
package com.alibaba.wireless.ut.extra.net;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.HashMap;
import java.util.Map;

public class MtopDataAttacher implements IDataAttacher<String> {

    private NetworkInterceptor mNetworkInterceptor;

    public MtopDataAttacher() {
        mNetworkInterceptor = new NetworkInterceptor();
        InterceptorManager.addInterceptor(mNetworkInterceptor);
    }

    @Override
    public Class getTargetClass() {
        // Matches the String type argument given to IDataAttacher.
        return String.class;
    }

    @Override
    public Map<String, String> dataAttach(String pageName, Map<String, String> pageProp, Map<String, String> trackFields) {
        Map<String, String> returnValue = new HashMap<>();

        // The getMtop result and the entry value are not kept; a null trackFields skips the loop,
        // leaving only the empty map.
        if (trackFields != null) {
            for (Map.Entry<String, String> entry : trackFields.entrySet()) {
                String key = entry.getKey();
                String apis = entry.getValue();
                mNetworkInterceptor.getMtop(key);
            }
        }

        return returnValue;
    }
}
