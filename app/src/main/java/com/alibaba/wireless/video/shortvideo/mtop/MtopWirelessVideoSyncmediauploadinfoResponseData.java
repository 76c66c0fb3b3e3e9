package com.alibaba.wireless.video.shortvideo.mtop;

import com.alibaba.wireless.video.shortvideo.model.UploadVideoResponseModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of reporting an uploaded video: the video made, or the error code and message.
 */
public class MtopWirelessVideoSyncmediauploadinfoResponseData implements IMTOPDataObject {
    private boolean hasError;
    private int errorCode;
    private String errorMsg;
    private UploadVideoResponseModel data;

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

    public UploadVideoResponseModel getData() {
        return data;
    }

    public void setData(UploadVideoResponseModel data) {
        this.data = data;
    }
}
