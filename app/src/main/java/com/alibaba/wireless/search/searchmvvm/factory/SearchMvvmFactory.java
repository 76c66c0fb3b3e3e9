/*
 * Hands out one cached order object per display type: "img" maps to the list order and
 * "shopwindow" to the grid order. Each instance is created on first request and reused afterward,
 * so its pointer count carries over between calls.
 */
package com.alibaba.wireless.search.searchmvvm.factory;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchMvvmFactory {
    private Map<String,BaseSearchMvvmOrder> orderMap=new HashMap<>();

    static {
        ReportUtil.addClassCallTime(955404365);
    }

    /**
     * 按类型生产并缓存Order
     */
    public BaseSearchMvvmOrder produce(String type){
            if("img".equals(type)){
                // Creating the order only when the map has none keeps one shared instance per
                // type.
                if(orderMap.get(type)==null){
                    ListSearchMvvmOrder io=new ListSearchMvvmOrder();
                    orderMap.put(type,io);
                }
                return orderMap.get(type);
            }else if ("shopwindow".equals(type)){
                if(orderMap.get(type)==null){
                    GridSearchMvvmOrder io=new GridSearchMvvmOrder();
                    orderMap.put(type,io);
                }
                return orderMap.get(type);
            }
       // Any other type, including null, returns null, so callers must check the result.
       return null;
    }


}
