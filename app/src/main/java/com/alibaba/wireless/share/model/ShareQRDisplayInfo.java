/*
 * Serializable holder for a single qrH5Url string. Its getter and setter each defer to
 * surgeon$dispatch when InstrumentAPI.support accepts their id.
 */
package com.alibaba.wireless.share.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ShareQRDisplayInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    private String qrH5Url;

    public String getQrH5Url() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return qrH5Url;
    }

    /**
     * Null is stored as given.
     */
    public void setQrH5Url(String qrH5Url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, qrH5Url});
            return;
        }
        this.qrH5Url = qrH5Url;
    }
}
