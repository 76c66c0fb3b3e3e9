/*
 * Response type whose getData override narrows BaseOutDo's payload to BasePerformanceData; the
 * field stays null until setData is called.
 */
package com.alibaba.wireless.performance.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class BasePerformanceResponse extends BaseOutDo {
    private BasePerformanceData data;
    
    public void setData(BasePerformanceData data) {
        this.data = data;
    }
    
    @Override
    public BasePerformanceData getData() {
        return data;
    }
}
