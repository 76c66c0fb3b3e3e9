/*
 * Mtop response whose getData override narrows the payload to FetchOSSInfoData, stored in its own
 * field.
 */
package com.alibaba.wireless.im.ui.chat.file.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CommitUploadFileResponse extends BaseOutDo {


    private FetchOSSInfoData data;
    @Override
    public FetchOSSInfoData getData() {
        return data;
    }

    public void setData(FetchOSSInfoData data) {
        this.data = data;
    }

}
