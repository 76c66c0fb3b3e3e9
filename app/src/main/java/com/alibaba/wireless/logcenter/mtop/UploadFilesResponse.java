/*
 * MTOP response wrapper whose data field holds the parsed UploadFilesResponseData, returned
 * through the overridden getData.
 */
package com.alibaba.wireless.logcenter.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class UploadFilesResponse extends BaseOutDo {

    private UploadFilesResponseData data;

    public void setData(UploadFilesResponseData data) {
        this.data = data;
    }

    @Override
    public UploadFilesResponseData getData() {
        return data;
    }
}
