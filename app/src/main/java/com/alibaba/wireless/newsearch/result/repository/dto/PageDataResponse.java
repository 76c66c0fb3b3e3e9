/*
 * Wraps one SRPageProtocol page layout in an mtop response: data holds a PageInnerMap whose
 * innerMap field is the layout, so readers call getData().getInnerMap() and check each step for
 * null.
 */
package com.alibaba.wireless.newsearch.result.repository.dto;

import mtopsdk.mtop.domain.BaseOutDo;

public class PageDataResponse extends BaseOutDo {

    private PageInnerMap data;

    public void setData(PageInnerMap data) {
        this.data = data;
    }

    @Override
    public PageInnerMap getData() {
        return data;
    }

    public static class PageInnerMap {
        private SRPageProtocol innerMap;

        public SRPageProtocol getInnerMap() {
            return innerMap;
        }

        public void setInnerMap(SRPageProtocol innerMap) {
            this.innerMap = innerMap;
        }
    }

}
