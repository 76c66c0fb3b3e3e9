package com.alibaba.wireless.common.modules.shortvideo.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The result of publishing an uploaded video. */
public class MtopAlibabaOffervideoSyncmediauploadvideoResponseData implements IMTOPDataObject {

    private boolean hasError;
    private int errorCode;
    private String errorMsg;
    private long videoId;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

}
