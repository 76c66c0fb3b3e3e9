/*
 * Response wrapper for the statistics call. getData overrides the BaseOutDo accessor to return the
 * typed payload, or null until setData is called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponse extends BaseOutDo {

    @Override
    public Mtop1688SmartNavigationServiceGetStatisticsDataResponseData getData() {
        return data;
    }

    public void setData(Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {
        this.data = data;
    }

    private Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data;

}
