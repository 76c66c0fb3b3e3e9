package com.alibaba.wireless.sharelibrary.video;

import upload.VideoUploadResult;

/**
 * A video upload as it is registered with the server: the upload result (file id, address and
 * name, cover image, app id, video id) plus the signature and the server time it was signed at.
 */
public class UploadVideoInfo extends VideoUploadResult {
    private String sgn;
    private long ts;

    public String getSgn() {
        return sgn;
    }

    public void setSgn(String sgn) {
        this.sgn = sgn;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
