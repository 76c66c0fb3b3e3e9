/*
 * Response wrapper for the company search. getData overrides the BaseOutDo accessor with the typed
 * payload, which is null until setData is called.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688CompanyServiceGetCompanysResponse extends BaseOutDo {

    @Override
    public Mtop1688CompanyServiceGetCompanysResponseData getData() {
        return data;
    }

    public void setData(Mtop1688CompanyServiceGetCompanysResponseData data) {
        this.data = data;
    }

    private Mtop1688CompanyServiceGetCompanysResponseData data;

}
