/*
 * Adds no behavior of its own; it only forwards the map to the next link.
 */
package com.alibaba.wireless.jarvan4.cache.interceptor;

import java.util.Map;

public class CacheInterceptor extends AbstractInterceptor {

    @Override
    public AbstractInterceptor doIntercept(Map<String, Object> jsonObject) {
        return super.doIntercept(jsonObject);
    }

}
