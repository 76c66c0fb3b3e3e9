/*
 * Holds a response body as an untyped map; getData overrides the base accessor and returns that
 * same map, as set through setData.
 */
package com.alibaba.wireless.v5.home.bo;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComponentDataResponse extends BaseOutDo {

    private Map<?,?> data;
    
    @Override
    public Object getData() {
        return getDataMap();
    }
    
    public Map<?,?> getDataMap() {
        return data;
    }
    
    public void setData(Map<?,?> data) {
        this.data = data;
    }
}
