/*
 * MTOP response wrapper whose payload is a single LiveSearchData.
 */
package com.alibaba.wireless.live.business.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSearchResponse extends BaseOutDo {

    private LiveSearchData data;

    public void setData(LiveSearchData data) {
        this.data = data;
    }

    /**
     * Covariant override; returns null until setData runs.
     */
    @Override
    public LiveSearchData getData() {
        return data;
    }
}
