/*
 * Response wrapper for the screenshare request; getData returns the payload typed as
 * ScreenShareResponseData.
 */
package com.alibaba.wireless.share.screenshare;

import mtopsdk.mtop.domain.BaseOutDo;

public class ScreenShareResponse extends BaseOutDo {

    public ScreenShareResponseData data;

    public void setData(ScreenShareResponseData data) {
        this.data = data;
    }

    @Override
    public ScreenShareResponseData getData() {
        return this.data;
    }
}
