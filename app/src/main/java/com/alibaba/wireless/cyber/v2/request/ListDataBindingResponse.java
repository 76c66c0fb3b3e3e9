/*
 * Response wrapper whose getData returns the list binding payload stored by setData, or null until
 * setData is called.
 */
package com.alibaba.wireless.cyber.v2.request;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListDataBindingResponse extends BaseOutDo {
    private ListDataBindingResponseData data = null;

    public void setData(ListDataBindingResponseData data) {
        this.data = data;
    }

    @Override
    public ListDataBindingResponseData getData() {
        return this.data;
    }
}
