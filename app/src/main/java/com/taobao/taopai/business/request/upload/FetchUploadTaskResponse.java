package com.taobao.taopai.business.request.upload;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the upload task query (FetchUploadTaskBusiness).
 */
public class FetchUploadTaskResponse extends BaseOutDo {
    /**
     * Filled from the response body. getData returns it unchanged, so it can be null.
     */
    public UploadTaskModel data;

    @Override
    public UploadTaskModel getData() {
        return data;
    }

    public void setData(UploadTaskModel data) {
        this.data = data;
    }
}
