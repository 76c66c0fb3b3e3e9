/*
 * Response type whose getData override narrows BaseOutDo's payload to PerformanceABData; the field
 * stays null until setData is called.
 */
package com.alibaba.wireless.performance.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class PerformanceABDataResponse extends BaseOutDo {
    private PerformanceABData data;
    
    public void setData(PerformanceABData data) {
        this.data = data;
    }
    
    @Override
    public PerformanceABData getData() {
        return data;
    }
}
