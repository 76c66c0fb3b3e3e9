/*
 * Typed envelope whose payload is QrCodeImageResponseData.
 */
package com.alibaba.wireless.v5.detail.netdata.qr;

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
