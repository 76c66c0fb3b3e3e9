package com.taobao.taopai.business.request.upload;

import java.io.Serializable;

/**
 * Parameters of the upload task query: which page of the task list, paged as the answer's
 * UploadTaskModel.UploadVO is.
 */
public class FetchUploadTaskParams implements Serializable {

    public int pageNum;
    public int pageSize;

    /**
     * No-arg constructor leaves pageNum and pageSize at zero.
     */
    public FetchUploadTaskParams() {
    }

    public FetchUploadTaskParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
