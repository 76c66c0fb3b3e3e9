package com.alibaba.wireless.imvideo.model.mtop;

import com.alibaba.wireless.imvideo.model.VideoChatOffInfo;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the missed video calls query: whether it succeeded and the calls, newest first.
 */
public class VideoChatOffInfoData implements IMTOPDataObject {
    private boolean success;
    private List<VideoChatOffInfo> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<VideoChatOffInfo> getData() {
        return data;
    }

    public void setData(List<VideoChatOffInfo> data) {
        this.data = data;
    }
}
