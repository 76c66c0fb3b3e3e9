package com.alibaba.wireless.im.feature.system.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of a channel setting call: whether the call went through, and the value it returned.
 */
public class ChannelSetData implements IMTOPDataObject {
    private boolean success;
    private boolean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
