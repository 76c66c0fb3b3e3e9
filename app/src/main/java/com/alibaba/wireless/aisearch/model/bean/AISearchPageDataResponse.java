/*
 * Holds the reply of the page layout request, which unwraps through getData().getInnerMap()
 * straight to an AISearchSRPPageProtocol with no further data level.
 */
package com.alibaba.wireless.aisearch.model.bean;

import mtopsdk.mtop.domain.BaseOutDo;

public class AISearchPageDataResponse extends BaseOutDo {

    private PageInnerMap data;

    public void setData(PageInnerMap data) {
        this.data = data;
    }

    @Override
    public PageInnerMap getData() {
        return this.data;
    }

    public static class PageInnerMap {

        private AISearchSRPPageProtocol innerMap;

        public AISearchSRPPageProtocol getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(AISearchSRPPageProtocol innerMap) {
            this.innerMap = innerMap;
        }
    }

}
