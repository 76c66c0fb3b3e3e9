/*
 * Stops the chain when the handler decides, from the list it extracts from the input map, that
 * this scene must be filtered.
 */
package com.alibaba.wireless.jarvan4.cache.interceptor;

import java.util.List;
import java.util.Map;

public class FilterInterceptor extends AbstractInterceptor {
    @Override
    public AbstractInterceptor doIntercept(Map<String, Object> jsonObject) {
        // Returning null here skips every later link.
        if (needFilter(jsonObject))
            return null;
        return super.doIntercept(jsonObject);
    }

    private boolean needFilter(Map<String, Object> map) {
        List<String> filteredList = handler.getFilteredList(map);
        //需要去过滤
        return handler.needFilter(filteredList, scene);
    }
}
