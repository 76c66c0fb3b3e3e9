/*
 * Response type for the upload requests. UploadFileManager casts each result to it and parses the
 * second entry of its nested data list as a JSON string.
 */
package com.alibaba.wireless.im.ui.chat.file.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchOSSInfoResponse extends BaseOutDo {
    private FetchOSSInfoData data;

    public FetchOSSInfoResponse() {

    }

    public FetchOSSInfoData getData() {
        return this.data;
    }

    public void setData(FetchOSSInfoData data) {
        this.data = data;
    }
}
