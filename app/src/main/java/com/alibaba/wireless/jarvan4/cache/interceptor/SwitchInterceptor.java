/*
 * Gate at the head of a chain: later links run only while the handler reports caching enabled,
 * otherwise it returns null.
 */
package com.alibaba.wireless.jarvan4.cache.interceptor;

import java.util.Map;

public class SwitchInterceptor extends AbstractInterceptor {

    public SwitchInterceptor(String scene) {
        super(scene);
    }

    @Override
    public AbstractInterceptor doIntercept(Map<String, Object> jsonObject) {
        if (handler.enableCache())
            return super.doIntercept(jsonObject);

        return null;
    }
}
