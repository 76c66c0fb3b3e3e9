/*
 * Response wrapper for the activity-type lookup. getData overrides the BaseOutDo accessor to
 * return the typed payload, which stays null until setData is called, so callers must check it.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688ActivityTypeServiceGetActivityTypesResponse extends BaseOutDo {

    @Override
    public Mtop1688ActivityTypeServiceGetActivityTypesResponseData getData() {
        return data;
    }

    public void setData(Mtop1688ActivityTypeServiceGetActivityTypesResponseData data) {
        this.data = data;
    }

    private Mtop1688ActivityTypeServiceGetActivityTypesResponseData data;

}
