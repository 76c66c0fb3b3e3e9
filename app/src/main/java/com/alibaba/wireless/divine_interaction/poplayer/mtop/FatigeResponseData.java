package com.alibaba.wireless.divine_interaction.poplayer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the fatigue report: whether the server took it.
 */
public class FatigeResponseData implements IMTOPDataObject {
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
