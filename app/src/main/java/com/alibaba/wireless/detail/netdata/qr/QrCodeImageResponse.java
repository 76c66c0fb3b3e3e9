/*
 * Overrides getData with the typed QR code result, so callers read it without a cast.
 */
package com.alibaba.wireless.detail.netdata.qr;

import mtopsdk.mtop.domain.BaseOutDo;

public class QrCodeImageResponse extends BaseOutDo {

    private QrCodeImageResponseData data;

    @Override
    public QrCodeImageResponseData getData() {
        return data;
    }

    public void setData(QrCodeImageResponseData data) {
        this.data = data;
    }
}
