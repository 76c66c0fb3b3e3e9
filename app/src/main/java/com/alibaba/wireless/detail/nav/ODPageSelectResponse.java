/*
 * Response wrapper whose getData hands back the typed payload, as an Object, stored by setData.
 */
package com.alibaba.wireless.detail.nav;

import mtopsdk.mtop.domain.BaseOutDo;

public class ODPageSelectResponse extends BaseOutDo {

    private ODPageSelectResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(ODPageSelectResponseData data) {
        this.data = data;
    }
}
