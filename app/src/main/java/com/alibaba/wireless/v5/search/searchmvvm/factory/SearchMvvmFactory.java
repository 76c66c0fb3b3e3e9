/*
 * Hands out one cached order object per display type: "img" gets a list order and "shopwindow" a
 * grid order. Each is created on first request and reused afterwards, so its pointer count carries
 * over between calls. Any other type, including null, returns null.
 */
package com.alibaba.wireless.v5.search.searchmvvm.factory;

import java.util.HashMap;
import java.util.Map;

public class SearchMvvmFactory {

    //按展示类型缓存的build对象
    private Map<String, BaseSearchMvvmOrder> orderMap = new HashMap<>();

    public BaseSearchMvvmOrder produce(String type) {
        if ("img".equals(type)) {
            /**
             * 创建该分页的build对象
             */
            if (orderMap.get(type) == null) {
                ListSearchMvvmOrder listSearchMvvmOrder = new ListSearchMvvmOrder();
                orderMap.put(type, listSearchMvvmOrder);
            }
            return orderMap.get(type);
        } else if ("shopwindow".equals(type)) {
            if (orderMap.get(type) == null) {
                GridSearchMvvmOrder gridSearchMvvmOrder = new GridSearchMvvmOrder();
                orderMap.put(type, gridSearchMvvmOrder);
            }
            return orderMap.get(type);
        }
        
        return null;
    }
}
