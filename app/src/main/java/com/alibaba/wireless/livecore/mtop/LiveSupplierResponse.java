/*
 * Wraps an MTOP response carrying LiveSupplierQrData, stored by setData and returned by getData.
 */
package com.alibaba.wireless.livecore.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveSupplierResponse extends BaseOutDo {
    private LiveSupplierQrData data;

    public LiveSupplierResponse() {
        super();
    }

    public void setData(LiveSupplierQrData data) {
        this.data = data;
    }

    @Override
    public LiveSupplierQrData getData() {
        return this.data;
    }
}
